/*
 * Bukkit listener that ties guild data from UGAPI to chat, combat and experience. Chat lines get
 * guild placeholders filled in, and guild chat limits who receives a message. Damage handlers run
 * by priority, with cancelled events skipped: onFriendFire (LOW) can cancel hits between
 * teammates, onAttack (NORMAL) raises damage and tags the victim with metadata, and onDefense
 * (HIGH) lowers damage and uses those tags to set the damage of the lightning, fire and wither
 * effects. Experience gains are split among nearby team members.
 */
package GarriMex.Listeners;

import GarriMex.Handler.AbilityValue;
import GarriMex.Handler.Conf;
import GarriMex.Handler.Member;
import GarriMex.Handler.MemberAttribute;
import GarriMex.Handler.MetaKey;
import GarriMex.Handler.Team;
import GarriMex.Handler.UGAPI;

import java.util.Set;

import mclib.Handler.BaseUtil;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerExpChangeEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class EventListeners implements Listener {
	//检查玩家是否在公会内, 替换聊天格式中的公会信息
	@EventHandler(ignoreCancelled=true,
			priority=EventPriority.HIGH)
	private void onChat(AsyncPlayerChatEvent e) {
		Member member = UGAPI.getMember(e.getPlayer().getName());
		
		// Guild name and title have every % doubled because the chat format is later used as a
		// format string. The player name is inserted without escaping. Owners default to an empty
		// title, other members to the configured default title.
		if (member != null) {
			//公会聊天
			if (member.isGuildChat()) {
				// In guild chat the recipients become only the guild's online members, and the
				// whole format is replaced by the configured guild format followed by the message
				// argument.
				e.getRecipients().clear();
				e.getRecipients().addAll(member.getGuild().getOnlineMembers());
				//聊天格式的结尾, 重设颜色
				e.setFormat(BaseUtil.colorCode((String)Conf.聊天.公会内部聊天格式.getValue(""))+"§r%2$s");
			}

			//替换格式中的占位符
			e.setFormat(e.getFormat()
					.replace("<guild>", member.getGuildName().replace("%", "%%"))
					.replace("<player>", e.getPlayer().getName())
					.replace("<title>", ((String) member.getValue(MemberAttribute.称号, member.isOwner() ? "" : Conf.聊天.默认称号.getValue(""))).replace("%", "%%"))
					.replace("<owner>", ((String) (member.isOwner() ? Conf.聊天.会长称号.getValue("") : "")).replace("%", "%%"))
					);
			
		}
		else {
			// Non-members have every placeholder blanked. replaceAll treats these patterns as
			// regex, but they contain no special characters.
			e.setFormat(e.getFormat()
					.replaceAll("<guild>", "")
					.replaceAll("<player>", "")
					.replaceAll("<title>", "")
					.replaceAll("<owner>", "")
					);
		}
	}
	/***
	 * 自己关闭队伤, 取消攻击
	 * 对方关闭队伤, 无法攻击
	 * @param e
	 */
	@EventHandler(priority=EventPriority.LOW, ignoreCancelled=true)
	private void onFriendFire(EntityDamageByEntityEvent e) {
		// Only player victims are handled. The attacker is the player who hit directly or who shot
		// the projectile; any other source returns early.
		if (e.getEntity() instanceof Player) {
			Player damager = null;
			if (e.getDamager() instanceof Player) {
				damager = (Player) e.getDamager();
			}
			else if (e.getDamager() instanceof Projectile) {
				Projectile projectile = (Projectile) e.getDamager();
				if (projectile.getShooter() != null) {
					if (projectile.getShooter() instanceof Player) {
						damager = (Player) projectile.getShooter();
					}
				}
			}
			if (damager == null)
				return;
			
			Player defense = (Player) e.getEntity();
			// The attacker's own friendly-fire setting is checked first, then the victim's. A
			// victim with no member record never blocks the hit.
			Member damagerMember = UGAPI.getMember(damager.getName());
			//两人在同个队伍内
			if (damagerMember != null && damagerMember.inSameTeam(defense.getName())) {
				//伤害玩家已经关闭队伤, 取消
				if (!damagerMember.isFriendFire()) {
					UGAPI.info(damager, "你关闭了队伤, 无法攻击");
					e.setCancelled(true);
				}
				else {
					//判断对方是否关闭队伤, 如果是则取消
					Member defenseMember = UGAPI.getMember(defense.getName());
					if (defenseMember != null) {
						if (!defenseMember.isFriendFire()) {
							UGAPI.info(damager, "对方关闭了队伤, 无法攻击");
							e.setCancelled(true);
						}
					}
				}
			}
		}
		
	}
	
	@EventHandler(priority=EventPriority.NORMAL, ignoreCancelled=true)
	private void onAttack(EntityDamageByEntityEvent e) {
		// The attacker is resolved the same way as in onFriendFire; hits by non-players are left
		// as they are.
		if (e.getDamager() == null)
			return;
		Player player = null;
		if (e.getDamager() instanceof Player) {
			player = (Player) e.getDamager();
		}
		else if (e.getDamager() instanceof Projectile) {
			Projectile projectile = (Projectile) e.getDamager();
			if (projectile.getShooter() != null) {
				if (projectile.getShooter() instanceof Player) {
					player = (Player) projectile.getShooter();
				}
			}
		}
		if (player == null)
			return;
		
		Member member = UGAPI.getMember(player.getName());
		if (member != null) {
			// The percentage bonus multiplies the damage before the flat bonus is added, so order
			// matters: 10 damage with a value of 1.2 and +3 gives 10 × 1.2 + 3 = 15, while the
			// reverse order would give 15.6.
			AbilityValue abilityValue = new AbilityValue(Conf.技能.百分比攻击上升, member);
			if ( abilityValue.getAbility().isEnabled() ) {
				if (abilityValue.getLevel() > 0) {
					double damage = e.getDamage() * abilityValue.getValue();
					e.setDamage(damage);
				}
			}
			
			abilityValue = new AbilityValue(Conf.技能.攻击上升, member);
			if ( abilityValue.getAbility().isEnabled() ) {
				if (abilityValue.getLevel() > 0) {
					double damage = e.getDamage() + abilityValue.getValue();
					e.setDamage(damage);
				}
			}
			
			// On-hit effects need a LivingEntity target for fire ticks and potion effects.
			if (e.getEntity() != null && e.getEntity() instanceof LivingEntity) {
				LivingEntity entity = (LivingEntity)e.getEntity();
				abilityValue = new AbilityValue(Conf.技能.攻击附加燃烧, member);
				AbilityValue lightning = new AbilityValue(Conf.技能.攻击附加闪电, member);
				AbilityValue wither = new AbilityValue(Conf.技能.攻击附加凋零, member);

				if (abilityValue.getAbility().isEnabled()) {
					if (abilityValue.getLevel() > 0) {

						// The Fire tag lasts as long as the burn, so onDefense can set every fire
						// tick's damage to the ability value.
						UGAPI.setTempMetadata(entity, MetaKey.Fire, abilityValue.getValue(), abilityValue.getDuration());
						entity.setFireTicks(abilityValue.getDuration());
					}
				}
				if (lightning.getAbility().isEnabled()) {
					if (lightning.getLevel() > 0) {
						// The Lightning tag is not temporary; onDefense removes it on the player's
						// next lightning damage, so the strike deals the ability value once.
						UGAPI.setMetadata(entity, MetaKey.Lightning, lightning.getValue());
						entity.getLocation().getWorld().strikeLightning(entity.getLocation());
					}
				}
				if (wither.getAbility().isEnabled()) {
					if (wither.getLevel() > 0) {
						UGAPI.setTempMetadata(entity, MetaKey.Wither, wither.getValue(), wither.getDuration());
						// The wither amplifier equals the ability level, and true forces the
						// effect over an existing one.
						entity.addPotionEffect(new PotionEffect(PotionEffectType.WITHER, wither.getDuration(), wither.getLevel()), true);
					}
				}
				
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGH, ignoreCancelled=true)
	private void onDefense(EntityDamageEvent e) {
		if (e.getEntity() != null && e.getEntity() instanceof Player) {
			Player player = (Player) e.getEntity();

			MetadataValue metaValue;
			
			// Lightning uses checkMetadataAndRemove, so its tag is used once. Fire and wither keep
			// their temporary tags, so every tick within the duration is set.
			if (e.getCause() == EntityDamageEvent.DamageCause.LIGHTNING) {
				metaValue = UGAPI.checkMetadataAndRemove(player, MetaKey.Lightning);
				if (metaValue != null) {
					e.setDamage(metaValue.asDouble());
				}
			}
			else if (e.getCause() == EntityDamageEvent.DamageCause.FIRE_TICK) {
				metaValue = UGAPI.checkMetadata(player, MetaKey.Fire);
				if (metaValue != null) {
					e.setDamage(metaValue.asDouble());
				}
			}
			else if (e.getCause() == EntityDamageEvent.DamageCause.WITHER) {
				metaValue = UGAPI.checkMetadata(player, MetaKey.Wither);
				if (metaValue != null) {
					e.setDamage(metaValue.asDouble());
				}
			}
			
			
			Member member = UGAPI.getMember(player.getName());
			// Defense abilities apply only to damage caused by an entity.
			if (member != null && e instanceof EntityDamageByEntityEvent) {
				AbilityValue abilityValue = new AbilityValue(Conf.技能.百分比防御上升, member);
				if ( abilityValue.getAbility().isEnabled() ) {
					if (abilityValue.getLevel() > 0) {
						double defense = abilityValue.getValue();
						// Reduces damage by a fraction and never below 0, and a value above 1
						// blocks the hit completely. With 10 damage and 0.25 the result is 7.5; a
						// flat defense of 2 then leaves 5.5.
						double damage = e.getDamage() * (1D - defense);
						if (damage < 0D)
							damage = 0D;
						else if (defense > 1D)
							damage = 0D;
						e.setDamage(damage);
					}
				}
				
				// The flat reduction is skipped when the damage is already 0, and it is also
				// clamped at 0.
				if (e.getDamage() > 0) {
					abilityValue = new AbilityValue(Conf.技能.防御上升, member);
					if ( abilityValue.getAbility().isEnabled() ) {
						if (abilityValue.getLevel() > 0) {
							double defense = abilityValue.getValue();
							double damage = e.getDamage() - defense;
							if (damage < 0D)
								damage = 0D;
							e.setDamage(damage);
						}
					}
				}
			}
		}
	}
	
	@EventHandler(priority=EventPriority.HIGH)
	private void onExpGeted(PlayerExpChangeEvent e) {
		// Only gains are shared; zero and negative changes pass through unchanged.
		if (e.getAmount() > 0) {
			Member member = UGAPI.getMember(e.getPlayer().getName());
			if (member != null) {
				Team team = member.getTeam();
				if (team != null) {
					// Teammates within the configured radius (default 50) are included; other
					// worlds count only when cross-world sharing is on, which defaults to false.
					// The earner is added to the set, so its size is at least 1 and the division
					// below cannot be by zero.
					Set<Player> teamMembers = team.getNearByTeamMembers(e.getPlayer(), ((Number)Conf.组队.经验共享半径.getValue(50)).doubleValue(), (boolean) Conf.组队.是否跨世界共享经验.getValue(false));
					teamMembers.add(e.getPlayer());
					// Each player gets an equal share, and the remainder stays in the event for
					// the earner. With 10 experience and 3 players each gets 3, and the earner
					// also keeps the leftover 1, for 4 in total.
					int memberCanGetExp = e.getAmount() / teamMembers.size();
					int playerCanGetExp = e.getAmount() - memberCanGetExp * teamMembers.size();
					
					for (Player player : teamMembers) {
						player.giveExp(memberCanGetExp);
					}
					
					
					e.setAmount(playerCanGetExp);
				}
			}
		}
	}
}
