package org.bukkit.entity;

/**
 * Stand-in for Bukkit's Projectile: an arrow and who shot it.
 */
public class Projectile extends Entity {
	private final LivingEntity shooter;

	public Projectile(LivingEntity shooter) {
		super(EntityType.ARROW, shooter.getLocation());
		this.shooter = shooter;
	}

	public LivingEntity getShooter() {
		return shooter;
	}
}
