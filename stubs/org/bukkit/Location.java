// Stand-in of Bukkit's Location, for building and testing this plug-in without a server.
package org.bukkit;

public class Location {
	private final World world;
	private double x;
	private double y;
	private double z;
	private float yaw;
	private float pitch;

	public Location(final World world, final double x, final double y, final double z, final float yaw,
			final float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	public float getYaw() {
		return yaw;
	}

	public float getPitch() {
		return pitch;
	}

	public void setYaw(final float yaw) {
		this.yaw = yaw;
	}

	public void setPitch(final float pitch) {
		this.pitch = pitch;
	}

	public Location add(final double x, final double y, final double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

	/**
	 * Gives only "x y z yaw pitch", unlike Bukkit's Location, whose string also names the world
	 * and labels each field.
	 */
	@Override
	public String toString() {
		return x + " " + y + " " + z + " " + yaw + " " + pitch;
	}
}
