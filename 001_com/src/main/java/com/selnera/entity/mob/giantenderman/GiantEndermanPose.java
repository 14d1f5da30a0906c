/*
 * Computes a 16-bone skeleton pose for the Giant Enderman from an action, its elapsed tick, walk
 * phase and look angles. evaluate resets every bone, derives eased ready, strike and recover
 * weights from the action's impact and length, and picks body crouch, chest lean and mouth opening
 * per action. It then builds hips, chest, head and jaw, and for each side a leg through leg() and
 * an arm, steering one or both arms toward a chest-relative point through reach(). Each bone is
 * set from an already composed parent, so compose order runs root to tip.
 */
package com.selnera.entity.mob.giantenderman;

import com.selnera.entity.mob.colossus.ColossusPose;
import com.selnera.entity.mob.colossus.ColossusPose.Bone;

import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;

public final class GiantEndermanPose {
	/**
	 * Arm, forearm and hand, and leg, shin and foot, sit at consecutive indices, so code reaches
	 * the lower bones by adding 1 or 2.
	 */
	public static final int HIPS = 0, CHEST = 1, HEAD = 2, JAW = 3;
	public static final int LEFT_ARM = 4, LEFT_FOREARM = 5, LEFT_HAND = 6;
	public static final int RIGHT_ARM = 7, RIGHT_FOREARM = 8, RIGHT_HAND = 9;
	public static final int LEFT_LEG = 10, LEFT_SHIN = 11, LEFT_FOOT = 12;
	public static final int RIGHT_LEG = 13, RIGHT_SHIN = 14, RIGHT_FOOT = 15;

	public static final float HEIGHT = 30F, WIDTH = 8.5F;

	/**
	 * Equal arm segments give a full reach of 16.5; thigh 7.25 plus shin 7.5 make the 14.75 cap
	 * used in leg().
	 */
	private static final double UPPER = 8.25;
	private static final double LOWER = UPPER;
	private static final double THIGH = 29D * 5D / 20D;
	private static final double SHIN = 30D * 5D / 20D;

	public final ColossusPose.Bone[] bones = new ColossusPose.Bone[16];

	/**
	 * Opening weight written by evaluate; it also damps head turning and spreads the arms.
	 */
	public double mouth;

	public GiantEndermanPose() {
		for(int i = 0; i < bones.length; i++) bones[i] = new ColossusPose.Bone();
	}

	public void evaluate(Action action, double t, int hand, double walk, double speed, double tick, double yaw, double pitch, Vec3 target) {
		for(ColossusPose.Bone bone : bones) bone.reset();

		double breath = Math.sin(tick * .08);
		// For SWIPE (length 46, impact 25) ready's argument climbs from 0 to 1 over ticks 0 to 19,
		// strike's over 19 to 25, and recover's over 28 to 46. Math.max keeps the divisors at
		// least 1 for actions whose impact is 0.
		double ready = ease(t / Math.max(1, action.impact - 6));
		double strike = ease((t - action.impact + 6D) / 6D);
		double recover = ease((t - action.impact - 3D) / Math.max(1, action.length - action.impact - 3));
		double drive = ready * (1D - recover);

		double stride = Math.sin(walk), bodyCrouch = 0D;
		double lean = breath * .012;
		mouth = 0D;

		switch(action) {
			case SCREAM -> {
				mouth = pulse(t, 7, 19, 30);
				lean += mouth * .13;
			}
			case SWIPE -> {
				// A target at height 3 gives ease(0), one at height 10 gives ease(1), so lower
				// targets bend the body further.
				double lowTarget = 1D - ease((target.field_72448_b - 3D) / 7D);
				bodyCrouch = drive * strike * lowTarget * 4.3;
				lean += drive * (.08 - strike * (.23 + lowTarget * .22));
				mouth = drive * .47;
			}
			case STOMP -> {
				bodyCrouch = strike * (1D - recover) * 1.6;
			}
			case SMASH -> {
				bodyCrouch = strike * (1D - recover) * 4.5;
				lean -= strike * (1D - recover) * .29;
				mouth = drive;
			}
			case THROW -> {
				bodyCrouch = pulse(t, 16, 25, 38) * 4.8;
				lean -= pulse(t, 16, 25, 39) * .30;
				mouth = pulse(t, 33, 48, 62) * .85;
			}
			case GRAB -> {
				bodyCrouch = pulse(t, 24, 30, 46) * 5.1;
				lean -= pulse(t, 21, 30, 47) * .34;
				mouth = pulse(t - 44, 12, 25, 43);
			}
			case FINISH -> {
				lean -= pulse(t, 25, 52, 80) * .21;
				mouth = pulse(t - 42, 12, 23, 38);
			}
			case VANISH -> bodyCrouch = ease(t / 14D) * 2D;
			case ARRIVE -> bodyCrouch = (1D - ease(t / 18D)) * 2D;
			case STAGGER -> {
				bodyCrouch = pulse(t, 4, 9, 28) * 2.2;
				lean += pulse(t, 4, 8, 28) * .34;
				mouth = pulse(t, 3, 9, 28) * .66;
			}
			case DEATH -> {
				bodyCrouch = ease(t / 49D) * 8D;
				lean -= ease(t / 75D) * 1.48;
				mouth = 1D - ease((t - 42D) / 29D);
			}
		}

		Bone hips = bones[HIPS], chest = bones[CHEST], head = bones[HEAD], jaw = bones[JAW];
		// Hips start 15.5 up and drop by bodyCrouch, while the legs below them stretch at most
		// 14.75.
		hips.set(null, 0, 15.5 - bodyCrouch, 0);
		hips.compose();
		chest.set(hips, 0, .3 + breath * .07, 0);
		chest.rx = lean;
		chest.rz = stride * speed * .035;
		chest.compose();
		head.set(chest, 0, 8.1, .15);
		head.ry = yaw * (1D - mouth * .55);
		head.rx = pitch * (1D - mouth * .6) - mouth * .12;
		head.compose();
		jaw.set(head, 0, -.1, -2.5);
		jaw.rx = mouth * .6;
		jaw.compose();

		// side is -1 for left and +1 for right, so the hand parameter selects an arm when it
		// equals -1 or 1.
		for(int side = -1; side <= 1; side += 2) {
			double gait = stride * side * speed;
			// The extra foot lift appears only on the leg matching hand during STOMP.
			leg(side, walk, speed, bodyCrouch, action == Action.STOMP && side == hand ? drive * (1D - strike) * 3.4 : 0D);

			Bone arm = bones[arm(side)], forearm = bones[arm(side) + 1], palm = bones[hand(side)];
			arm.set(chest, side * 3.55, 6.7, 0);
			arm.rx = gait * .32;
			arm.rz = side * (.13 + breath * .015);
			forearm.set(arm, 0, -UPPER, 0);
			forearm.rx = -.11;
			palm.set(forearm, 0, -LOWER, 0);

			if(action == Action.SWIPE && side == hand) {
				Vec3 start = Vec3.func_72443_a(side * 11, 13, -3);
				// After impact the swipe end point slides outward by up to 4 across five ticks,
				// and its z is clamped to 2 through 18.
				Vec3 finish = Vec3.func_72443_a(target.field_72450_a - side * (t > action.impact ? 4D * ease((t - action.impact) / 5D) : 0D), target.field_72448_b + .7, MathHelper.func_151237_a(target.field_72449_c, 2D, 18D));
				reach(arm, forearm, mix(start, finish, strike), drive);
			} else if(action == Action.SMASH) {
				Vec3 raised = Vec3.func_72443_a(side * 4.8, 32, 3);
				Vec3 struck = Vec3.func_72443_a(side * 3.4, 1.6, 6);
				reach(arm, forearm, mix(raised, struck, strike), drive);
			} else if(action == Action.THROW && side == hand) {
				Vec3 dig = Vec3.func_72443_a(side * 5D, 2.6, 6.5);
				Vec3 raise = Vec3.func_72443_a(side * 6.7, 22, -4.5);
				Vec3 throwPose = Vec3.func_72443_a(side * 2.5, 20, 13.5);
				// Blends dig to raise over ticks 25 to 39, then that result toward the throw pose
				// over ticks 42 to 48.
				Vec3 point = mix(mix(dig, raise, ease((t - 25D) / 14D)), throwPose, ease((t - 42D) / 6D));
				reach(arm, forearm, point, pulse(t, 18, 50, 67));
			} else if(action == Action.GRAB && side == hand) {
				Vec3 reach = target.func_72441_c(0D, 1.2, 0D);
				Vec3 face = bones[HEAD].point(side * .85, -.8, 4.1);
				reach(arm, forearm, mix(reach, face, ease((t - 31D) / 24D)), pulse(t, 24, 68, 88));
				palm.rx = -.25 * pulse(t, 27, 66, 83);
			} else if(action == Action.FINISH && side == hand) {
				Vec3 lift = Vec3.func_72443_a(side * 9, Math.max(21, target.field_72448_b + 2.5), 4.3);
				reach(arm, forearm, mix(target, lift, ease((t - 51D) / 13D)), pulse(t, 35, 69, 80));
			} else if(action == Action.SCREAM || action == Action.STAGGER || action == Action.DEATH) {
				// Crying, staggering and dying spread both arms with the mouth, and DEATH adds up
				// to .29 more over 58 ticks.
				arm.rz += side * (mouth * .28 + (action == Action.DEATH ? ease(t / 58D) * .29 : 0D));
				arm.rx -= mouth * .4;
			}

			arm.compose();
			forearm.compose();
			palm.compose();
		}
	}

	/**
	 * Two-bone solve: the foot goal lies down and forward of the hip, and dist is capped at 14.75
	 * so the triangle closes. The thigh aims at the goal minus the hip's interior angle, the knee
	 * bends by pi minus its interior angle, and the foot cancels both to stay level. Opposite legs
	 * run half a cycle apart.
	 */
	private void leg(int side, double walk, double speed, double lift, double stomp) {
		int index = side < 0 ? LEFT_LEG : RIGHT_LEG;
		Bone leg = bones[index], shin = bones[index + 1], foot = bones[index + 2];
		double phase = walk + (side < 0 ? Math.PI : 0D);
		double forward = Math.sin(phase) * speed * 3.25;
		// Lift happens only while the cosine is positive, so each foot rises during half its
		// stride.
		double rise = Math.max(0D, Math.cos(phase)) * speed * 1.25 + stomp;
		double down = 14.75 - lift - rise;
		double dist = Math.min(14.75, Math.hypot(down, forward));

		leg.set(bones[HIPS], side * 1.45, 0, 0);
		leg.rx = -Math.atan2(forward, down) - angle(THIGH, dist, SHIN);
		shin.set(leg, 0, -THIGH, 0);
		shin.rx = Math.PI - angle(THIGH, SHIN, dist);
		foot.set(shin, 0, -SHIN, 0);
		foot.rx = -leg.rx - shin.rx;
		leg.compose();
		shin.compose();
		foot.compose();
	}

	/**
	 * Moves the goal into chest space, measures it from the shoulder, and clamps the distance to
	 * .1 through 16.49 so the arm triangle is solvable. Angles blend toward the solution by
	 * weight: 0 keeps the current pose, 1 takes the full solution and removes roll.
	 */
	private void reach(Bone arm, Bone forearm, Vec3 point, double weight) {
		Vec3 local = bones[CHEST].inversePoint(point.field_72450_a, point.field_72448_b, point.field_72449_c);
		double x = local.field_72450_a - arm.x, y = local.field_72448_b - arm.y, z = local.field_72449_c - arm.z;
		double side = Math.hypot(x, z);
		double dist = MathHelper.func_151237_a(Math.hypot(side, y), .1, UPPER * 2D - .01);
		arm.ry = Math.atan2(x, z) * weight;
		arm.rx += (-Math.atan2(side, -y) + angle(UPPER, dist, LOWER) - arm.rx) * weight;
		arm.rz *= 1D - weight;
		forearm.rx += (angle(UPPER, LOWER, dist) - Math.PI - forearm.rx) * weight;
	}

	/**
	 * Law of cosines for the angle opposite c; sides 3, 4, 5 give pi/2, and the clamp keeps acos
	 * defined when rounding pushes the ratio past 1.
	 */
	private static double angle(double a, double b, double c) {
		return Math.acos(MathHelper.func_151237_a((a * a + b * b - c * c) / (2D * a * b), -1D, 1D));
	}

	public static int arm(int side) {
		return side < 0 ? LEFT_ARM : RIGHT_ARM;
	}

	public static int hand(int side) {
		return arm(side) + 2;
	}

	public static double ease(double t) {
		return ColossusPose.smooth(t);
	}

	private static double pulse(double t, double rise, double hold, double fall) {
		// Eases in over t from 0 to rise, then out from hold to fall; SCREAM's pulse(t, 7, 19, 30)
		// peaks near tick 7 and fades by tick 30.
		return ease(t / rise) * (1D - ease((t - hold) / (fall - hold)));
	}

	private static Vec3 mix(Vec3 a, Vec3 b, double t) {
		return Vec3.func_72443_a(a.field_72450_a + (b.field_72450_a - a.field_72450_a) * t, a.field_72448_b + (b.field_72448_b - a.field_72448_b) * t, a.field_72449_c + (b.field_72449_c - a.field_72449_c) * t);
	}

	public enum Action {
		IDLE(0, 0), SCREAM(30, 0),
		SWIPE(46, 25), STOMP(48, 28), SMASH(57, 33),
		THROW(67, 48), GRAB(88, 25),
		VANISH(14, 0), ARRIVE(18, 0), STAGGER(28, 0), FINISH(80, 53), DEATH(82, 0);

		/**
		 * length counts the action's ticks and impact marks its hit tick; a zero impact means no
		 * separate strike phase.
		 */
		final int length;
		final int impact;
		private static final Action[] ALL = values();

		Action(int length, int impact) {
			this.length = length;
			this.impact = impact;
		}

		static Action fromId(int id) {
			// Ids outside the ordinal range fall back to IDLE.
			return id < 0 || id >= ALL.length ? IDLE : ALL[id];
		}
	}
}
