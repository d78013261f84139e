/*
 * Three constants, Lightning, Fire and Wither, with no fields or methods.
 */
package GarriMex.Handler;

public enum MetaKey {
	Lightning, Fire, Wither;
}
