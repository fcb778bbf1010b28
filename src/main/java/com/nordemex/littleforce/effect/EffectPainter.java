/*
 * Draws the per-frame visuals of unit skill effects through OpenGL ES 1.x, one static method per
 * effect, each call handling a single frame of one effect for the Unit2 passed as attacker. Effect
 * state lives on the attacker's skill slots (skillA, skillB, skillD, skillE): when a slot's
 * frameCounter is 0 a method sets it up with fresh ParticleEmitter objects, textures, maxFrames or
 * path arrays, and while frameCounter is below maxFrames it spawns particles at positions derived
 * from the attacker's offsetY, scaleX, scaleY and rotation. Most methods then return the slot's
 * draw result; drawRipple instead draws sprites itself, advances its own frameCounter and returns
 * whether its frames are used up. The selected flag mirrors an effect to one side of offsetY or
 * the other. The skillB methods play a sound at frame 0 and return true at once when
 * GameState.effectEnabled is false, and the randomised effects share one static Random.
 */
package com.nordemex.littleforce.effect;

import com.nordemex.littleforce.shopitem.Unit2;
import com.nordemex.littleforce.util.GameState;
import com.nordemex.littleforce.util.SoundPlayer;

import java.util.List;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Has no instance state: every method is static and keeps effect progress on the skill objects of
 * the Unit2 it is given, so the same attacker has to be passed on each frame of one effect.
 */
public class EffectPainter {
	/**
	 * One generator shared by the randomised effects, so the values one effect receives depend on
	 * how many draws other effects made before it.
	 */
	private static Random random = new Random();

	/**
	 * Moves one particle trail per target from the attacker towards each listed enemy over seven
	 * frames on skillA, coloured from attacker.element. targetIds drives everything: the arrays
	 * built at frame 0 are sized from it and indexed in step with it. Returns false without
	 * drawing when targetIds is null, the same value drawRipple gives while frames remain;
	 * otherwise it returns skillA.draw(gl). This method reads skillA.frameCounter but does not
	 * change it.
	 */
	public static boolean drawChainLightning(GL10 gl, Unit2 attacker, List<Unit2> enemies) {
		if (attacker.targetIds == null) return false;
		// Setup runs when skillA.frameCounter is 0; the emitter and the four arrays built here
		// stay on skillA and are what the later frames read and move.
		if (attacker.skillA.frameCounter == 0) {
			attacker.skillA.primaryEmitter = new ParticleEmitter(100, 8);
			attacker.skillA.maxFrames = 7;
			// A targetCount of 0 gives empty arrays; the spawning loop below then does nothing and
			// only skillA.draw runs.
			int targetCount = attacker.targetIds.size();
			attacker.skillA.pointX = new float[targetCount];
			attacker.skillA.pointY = new float[targetCount];
			attacker.skillA.stepX = new float[targetCount];
			attacker.skillA.stepY = new float[targetCount];
			float maxFramesF = attacker.skillA.maxFrames;
			// Start at the attacker and step towards each target over the effect's frames
			for (int i = 0; i < targetCount; i++) {
				// Each id is compared with every enemy; an enemy counts when its posRow equals the
				// id and its selected flag differs from the attacker's. If several enemies match,
				// the last one in the list sets the path; if none does, that slot keeps Java's
				// default 0 for its point and step.
				Integer targetId = attacker.targetIds.get(i);
				for (Unit2 enemy : enemies) {
					if (targetId == enemy.posRow && attacker.selected != enemy.selected) {
						attacker.skillA.pointX[i] = attacker.offsetY;
						attacker.skillA.pointY[i] = attacker.scaleX;
						// Each path is a point (pointX, pointY) that starts at the attacker and a
						// per-frame step (stepX, stepY). Example: offsetY 0.2 and an enemy at 0.9
						// give a step of 0.1, so after seven steps the point is on the enemy.
						attacker.skillA.stepX[i] = (enemy.offsetY - attacker.offsetY) / maxFramesF;
						attacker.skillA.stepY[i] = (enemy.scaleX - attacker.scaleX) / maxFramesF;
					}
				}
			}
		}
		// The size check stops spawning when targetIds has grown or shrunk since frame 0, because
		// the arrays were sized then; skillA.draw below still runs in that case.
		if (attacker.skillA.frameCounter < attacker.skillA.maxFrames &&
				attacker.targetIds.size() == attacker.skillA.pointX.length) {
			for (int i = 0; i < attacker.targetIds.size(); i++) {
				// Points move before they spawn, so the first particle of a trail appears one step
				// away from the attacker rather than on it.
				attacker.skillA.pointX[i] += attacker.skillA.stepX[i];
				attacker.skillA.pointY[i] += attacker.skillA.stepY[i];
				// The last three arguments take attacker.element's colorR, colorG and colorB;
				// later comments call these three positions the colour slots. The third argument
				// is a fixed 0.02 and the fourth and fifth are zero.
				attacker.skillA.primaryEmitter.spawn(attacker.skillA.pointX[i], attacker.skillA.pointY[i], 0.02f, 0f, 0f,
						attacker.element.colorR, attacker.element.colorG, attacker.element.colorB);
			}
		}
		// skillA.draw runs on every call with non-null targetIds, including calls after the seven
		// spawning frames have passed.
		return attacker.skillA.draw(gl);
	}

	/**
	 * Sends four sprites on skillD from the attacker to the point (1.72 + baseX, 0.97) with
	 * staggered starts. Unlike the other methods it never calls skillD.draw: it draws through
	 * GlUtil.drawRotatedSprite, increments skillD.frameCounter itself, and returns false while
	 * frames remain and true once frameCounter reaches maxFrames (10). baseX shifts only the
	 * target's first coordinate.
	 */
	public static boolean drawRipple(GL10 gl, Unit2 attacker, float baseX) {
		if (attacker.skillD.frameCounter == 0) {
			attacker.skillD.maxFrames = 10;
			attacker.skillD.pointX = new float[4];
			attacker.skillD.pointY = new float[4];
			attacker.skillD.stepX = new float[4];
			attacker.skillD.stepY = new float[4];
			for (int i = 0; i < 4; i++) {
				// Sprite i gets a divisor of 10 - 2i (10, 8, 6, 4), equal to the number of steps
				// it takes, since it starts at frame 2i and steps through frame 9. Example: sprite
				// 2 starts at frame 4 and steps on frames 4 to 9, six steps of a sixth of the
				// distance, so it lands on the target on the last frame together with the other
				// three.
				float maxFramesF = 10 - i * 2;
				attacker.skillD.pointX[i] = attacker.offsetY;
				attacker.skillD.pointY[i] = attacker.scaleX;
				// Apart from baseX the target is fixed. Example: baseX 0 and offsetY 0.72 give a
				// first-coordinate distance of 1.0, so sprite 0 steps 0.1 per frame and sprite 3
				// steps 0.25.
				attacker.skillD.stepX[i] = (1.72f + baseX - attacker.offsetY) / maxFramesF;
				attacker.skillD.stepY[i] = (0.97f - attacker.scaleX) / maxFramesF;
			}
		}
		if (attacker.skillD.frameCounter < attacker.skillD.maxFrames) {
			for (int i = 0; i < 4; i++) {
				// Each of the four items starts two frames after the previous one
				if (attacker.skillD.frameCounter >= i * 2) {
					attacker.skillD.pointX[i] += attacker.skillD.stepX[i];
					attacker.skillD.pointY[i] += attacker.skillD.stepY[i];
					// Drawn with whatever primaryTexture skillD already holds; this method never
					// sets it.
					GlUtil.drawRotatedSprite(gl, attacker.skillD.pointX[i], attacker.skillD.pointY[i], 0.08f, 0.08f, 0.0f,
							attacker.skillD.primaryTexture, 0f, 0f, 1f, 1f, 1f, 1f, 1f, 1f);
				}
			}
			// The counter moves here, after drawing, so the setup above runs once; if nothing else
			// changes frameCounter, the tenth call draws with frameCounter 9 and the eleventh
			// skips straight to returning true.
			attacker.skillD.frameCounter++;
			return false;
		}
		return true;
	}

	/**
	 * Sprays particles from around the attacker for up to 10 frames on skillE, with no sound and
	 * no GameState.effectEnabled check. Frame 0 replaces skillE's primaryEmitter and sets
	 * maxFrames to 10; drawDustCloud uses the same slot and sets 8, so setting up one replaces
	 * what the other set up. Does not change frameCounter; returns skillE.draw(gl).
	 */
	public static boolean drawSparkBurst(GL10 gl, Unit2 attacker) {
		if (attacker.skillE.frameCounter == 0) {
			// The emitter is created only at frame 0; later frames add particles to this same
			// instance.
			attacker.skillE.primaryEmitter = new ParticleEmitter(100, 10);
			attacker.skillE.maxFrames = 10;
		}
		if (attacker.skillE.frameCounter < attacker.skillE.maxFrames) {
			// The divisor falls by 20 per element size: size 1 gives 60 and size 3 gives 20. tX
			// / divisor therefore stays below 1/60 or 1/20, and larger units move faster.
			int divisor = 80 - attacker.element.size * 20;
			// oX spreads the start across a band scaleY/3 wide centred on offsetY: nextFloat() -
			// 0.5 lies in [-0.5, 0.5), so scaleY 0.6 gives oX in [-0.1, 0.1).
			float oX = (attacker.scaleY / 3) * (random.nextFloat() - 0.5f);
			float tX = random.nextFloat();
			// dX falls in [0, 0.5) and alpha in [0, 1); they fill the seventh and eighth
			// arguments, the positions drawChainLightning fills with colorG and colorB.
			float dX = random.nextFloat() / 2;
			float alpha = random.nextFloat();
			// The three calls are identical, so one frame adds three particles with the same
			// arguments at the same point; the start height is scaleX - rotation/3 and the third
			// argument scaleY/9.
			attacker.skillE.primaryEmitter.spawn(attacker.offsetY + oX,
					attacker.scaleX - attacker.rotation / 3, attacker.scaleY / 9f, 0.0f, tX / divisor, 0.0f, dX, alpha);
			attacker.skillE.primaryEmitter.spawn(attacker.offsetY + oX,
					attacker.scaleX - attacker.rotation / 3, attacker.scaleY / 9f, 0.0f, tX / divisor, 0.0f, dX, alpha);
			attacker.skillE.primaryEmitter.spawn(attacker.offsetY + oX,
					attacker.scaleX - attacker.rotation / 3, attacker.scaleY / 9f, 0.0f, tX / divisor, 0.0f, dX, alpha);
		}
		return attacker.skillE.draw(gl);
	}

	/**
	 * Same structure as drawSparkBurst on the same skillE slot, but runs 8 frames, starts at
	 * scaleX + rotation/3 instead of scaleX - rotation/3, uses scaleY/10 as the third argument and
	 * fixed colour slots (0.3, 0.1, 0.4). No sound or GameState.effectEnabled check; does not
	 * change frameCounter; returns skillE.draw(gl).
	 */
	public static boolean drawDustCloud(GL10 gl, Unit2 attacker) {
		if (attacker.skillE.frameCounter == 0) {
			attacker.skillE.primaryEmitter = new ParticleEmitter(100, 10);
			attacker.skillE.maxFrames = 8;
		}
		if (attacker.skillE.frameCounter < attacker.skillE.maxFrames) {
			// The divisor is 20 higher than in drawSparkBurst and tX is negated, so at the same
			// size the dust moves the other way and more slowly.
			int divisor = 100 - attacker.element.size * 20;
			float oX = (attacker.scaleY / 3) * (random.nextFloat() - 0.5f);
			float tX = random.nextFloat();
			// Three identical spawns per frame give 24 particles over frames 0 to 7, each with a
			// fifth argument in (-1/divisor, 0]; for element size 1 the divisor is 80, so the
			// range is (-1/80, 0].
			attacker.skillE.primaryEmitter.spawn(attacker.offsetY + oX,
					attacker.scaleX + attacker.rotation / 3, attacker.scaleY / 10f, 0.0f, -tX / divisor, 0.3f, 0.1f, 0.4f);
			attacker.skillE.primaryEmitter.spawn(attacker.offsetY + oX,
					attacker.scaleX + attacker.rotation / 3, attacker.scaleY / 10f, 0.0f, -tX / divisor, 0.3f, 0.1f, 0.4f);
			attacker.skillE.primaryEmitter.spawn(attacker.offsetY + oX,
					attacker.scaleX + attacker.rotation / 3, attacker.scaleY / 10f, 0.0f, -tX / divisor, 0.3f, 0.1f, 0.4f);
		}
		return attacker.skillE.draw(gl);
	}

	/**
	 * Plays sound 6 at frame 0 and, when GameState.effectEnabled is false, returns true straight
	 * away, the value drawRipple returns once finished. Otherwise it draws four short streaks
	 * moving away from the attacker on skillB across 10 frames, mirrored by selected. Does not
	 * change frameCounter; returns skillB.draw(gl). Later methods that follow this frame-0 pattern
	 * are called the skillB pattern below.
	 */
	public static boolean drawStrikeSparks(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(6);
			if (!GameState.effectEnabled) return true;
			// skillB is shared by all the effects that use it, so frame 0 replaces its emitter,
			// texture and maxFrames. secondaryEmitter is not touched here and keeps whatever an
			// earlier effect put there.
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 5);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		// Spawning stops once frameCounter reaches maxFrames, but skillB.draw below is still
		// called on those frames.
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				// Four streaks, each active in its own frame window: 0-4, 3-7, 5-8 and 7-9. Each
				// measures its travel from its own start (frameCounter, minus 3, minus 5, minus
				// 7), so each begins at offsetY + scaleY/4 and moves 0.03 per frame, at heights
				// scaleX -0.01, +0.03, +0.01 and -0.03. Example: scaleY 0.4 at frame 6 puts streak
				// two at offsetY + 0.1 + 0.09 = offsetY + 0.19.
				if (attacker.skillB.frameCounter < 5) {
					// Each streak point gets two spawns: third argument 0.04 with colour slots
					// (0.8, 0.8, 1) and 0.06 with (0, 0.2, 1).
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.03f * attacker.skillB.frameCounter,
							attacker.scaleX - 0.01f, 0.04f, 0f, 0f, 0.8f, 0.8f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.03f * attacker.skillB.frameCounter,
							attacker.scaleX - 0.01f, 0.06f, 0f, 0f, 0.0f, 0.2f, 1f);
				}
				if (attacker.skillB.frameCounter > 2 && attacker.skillB.frameCounter < 8) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.03f * (attacker.skillB.frameCounter - 3),
							attacker.scaleX + 0.03f, 0.04f, 0f, 0f, 0.8f, 0.8f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.03f * (attacker.skillB.frameCounter - 3),
							attacker.scaleX + 0.03f, 0.06f, 0f, 0f, 0.0f, 0.2f, 1f);
				}
				if (attacker.skillB.frameCounter > 4 && attacker.skillB.frameCounter < 9) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.03f * (attacker.skillB.frameCounter - 5),
							attacker.scaleX + 0.01f, 0.04f, 0f, 0f, 0.8f, 0.8f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.03f * (attacker.skillB.frameCounter - 5),
							attacker.scaleX + 0.01f, 0.06f, 0f, 0f, 0.0f, 0.2f, 1f);
				}
				if (attacker.skillB.frameCounter > 6) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.03f * (attacker.skillB.frameCounter - 7),
							attacker.scaleX - 0.03f, 0.04f, 0f, 0f, 0.8f, 0.8f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.03f * (attacker.skillB.frameCounter - 7),
							attacker.scaleX - 0.03f, 0.06f, 0f, 0f, 0.0f, 0.2f, 1f);
				}
			}
			else {
				// Mirror of the selected branch: the same windows and heights, but scaleY/4 and
				// the travel are subtracted from offsetY so the streaks run the other way.
				if (attacker.skillB.frameCounter < 5) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.03f * attacker.skillB.frameCounter,
							attacker.scaleX - 0.01f, 0.04f, 0f, 0f, 0.8f, 0.8f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.03f * attacker.skillB.frameCounter,
							attacker.scaleX - 0.01f, 0.06f, 0f, 0f, 0.0f, 0.2f, 1f);
				}
				if (attacker.skillB.frameCounter > 2 && attacker.skillB.frameCounter < 8) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.03f * (attacker.skillB.frameCounter - 3),
							attacker.scaleX + 0.03f, 0.04f, 0.0f, 0.0f, 0.8f, 0.8f, 1.0f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.03f * (attacker.skillB.frameCounter - 3),
							attacker.scaleX + 0.03f, 0.06f, 0.0f, 0.0f, 0f, 0.2f, 1f);
				}
				if (attacker.skillB.frameCounter > 4 && attacker.skillB.frameCounter < 9) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.03f * (attacker.skillB.frameCounter - 5),
							attacker.scaleX + 0.01f, 0.04f, 0f, 0f, 0.8f, 0.8f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.03f * (attacker.skillB.frameCounter - 5),
							attacker.scaleX + 0.01f, 0.06f, 0f, 0f, 0f, 0.2f, 1f);
				}
				if (attacker.skillB.frameCounter > 6) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.03f * (attacker.skillB.frameCounter - 7),
							attacker.scaleX - 0.03f, 0.04f, 0f, 0f, 0.8f, 0.8f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.03f * (attacker.skillB.frameCounter - 7),
							attacker.scaleX - 0.03f, 0.06f, 0f, 0f, 0f, 0.2f, 1f);
				}
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 7 and maxFrames 10. Spawns only on frames whose
	 * frameCounter is a multiple of 3, that is 0, 3, 6 and 9, two identical particles each time,
	 * eight in all. Returns skillB.draw(gl), also on frames that spawn nothing.
	 */
	public static boolean drawSpiralSparks(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(7);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 6);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.skillB.frameCounter % 3 == 0) {
				float alpha = random.nextFloat();
				// Dividing scaleY by -4 instead of 4 puts the start a quarter of scaleY on the
				// other side of offsetY; the fourth argument ±0.018 flips with it while the fifth
				// stays 0.015. The shared random alpha sits in the first colour slot, so both
				// particles of a burst match.
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 4 : -4),
						attacker.scaleX - attacker.rotation / 4, 0.1f, attacker.selected ? 0.018f : -0.018f, 0.015f, alpha, 1f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 4 : -4),
						attacker.scaleX - attacker.rotation / 4, 0.1f, attacker.selected ? 0.018f : -0.018f, 0.015f, alpha, 1f, 1f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 8. Spawns up to three pairs at one fixed point,
	 * offsetY ± scaleY/3 and scaleX - 0.03, whose third arguments change with the frame; returns
	 * skillB.draw(gl).
	 */
	public static boolean drawBeam(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(8);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 2);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			// First pair: third argument 0.04 * frameCounter, 0 at frame 0 rising to 0.36 at frame
			// 9, colour slots (0, 0.5, 1).
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3 : -3),
					attacker.scaleX - 0.03f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 0f, 0.5f, 1f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3 : -3),
					attacker.scaleX - 0.03f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 0f, 0.5f, 1f);
			// From frame 4 a white pair grows 0.05 per frame from 0.05; from frame 5 a third pair
			// shrinks from 0.36 by 0.04 per frame. At frame 9 the three pairs have 0.36, 0.30 and
			// 0.20.
			if (attacker.skillB.frameCounter > 3) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3 : -3),
						attacker.scaleX - 0.03f, 0.05f * (attacker.skillB.frameCounter - 3), 0f, 0f, 1f, 1f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3 : -3),
						attacker.scaleX - 0.03f, 0.05f * (attacker.skillB.frameCounter - 3), 0f, 0f, 1f, 1f, 1f);
			}
			if (attacker.skillB.frameCounter > 4) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3 : -3),
						attacker.scaleX - 0.03f, 0.4f - 0.04f * (attacker.skillB.frameCounter - 4), 0f, 0f, 0.2f, 0.5f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3 : -3),
						attacker.scaleX - 0.03f, 0.4f - 0.04f * (attacker.skillB.frameCounter - 4), 0f, 0f, 0.2f, 0.5f, 1f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 9. Each frame spawns two pairs at a point 0.7 * scaleY
	 * from offsetY on the side chosen by selected, moving outward 0.01 per frame; example: scaleY
	 * 0.5 at frame 4 gives 0.35 + 0.04 = 0.39 from offsetY. Returns skillB.draw(gl).
	 */
	public static boolean drawBurstRays(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(9);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 10);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			float rand1 = random.nextFloat();
			float rand2 = random.nextFloat();
			float rand3 = random.nextFloat();
			float rand4 = random.nextFloat();
			float rand5 = random.nextFloat();
			// The fourth argument is rand1/-120 when selected and rand1/120 otherwise, so its sign
			// is opposite to the side the point sits on and its size stays under 1/120. The first
			// pair gets a positive fifth argument (rand2/120), the second pair a negative one, and
			// the random colour slots rand3 to rand5 are shared within a pair.
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY * 0.7f + 0.01f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX, 0.04f, rand1 / (attacker.selected ? -120 : 120), rand2 / ( 120), rand3, rand4, rand5);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY * 0.7f + 0.01f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX, 0.04f, rand1 / (attacker.selected ? -120 : 120), rand2 / ( 120), rand3, rand4, rand5);

			// Fresh randoms make the second pair differ from the first; the two calls inside a
			// pair still repeat the same values.
			rand1 = random.nextFloat();
			rand2 = random.nextFloat();
			rand3 = random.nextFloat();
			rand4 = random.nextFloat();
			rand5 = random.nextFloat();
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY * 0.7f + 0.01f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX, 0.04f, rand1 / (attacker.selected ? -120 : 120), rand2 / (-120), rand3, rand4, rand5);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY * 0.7f + 0.01f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX, 0.04f, rand1 / (attacker.selected ? -120 : 120), rand2 / (-120), rand3, rand4, rand5);
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 10 but fills both emitters, giving them the same
	 * texture. The source point moves 0.02 per frame away from offsetY while its second coordinate
	 * drops 0.015 per frame from scaleX + rotation/4; example: selected, scaleY 0.4, rotation 0.2,
	 * frame 5 gives offsetY + 0.2 and scaleX - 0.025. Returns skillB.draw(gl, 2); only this method
	 * and drawFlameBurst pass the extra 2.
	 */
	public static boolean drawFireSpray (GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(10);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(50, 3);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(100, 8);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.secondaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				// Primary pair: third arguments 0.27 and 0.25 with colour slots (1, 0.5, 1) and
				// (1, 1, 1).
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.02f * attacker.skillB.frameCounter,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter, 0.27f, 0f, 0f, 1f, 0.5f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.02f * attacker.skillB.frameCounter,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter, 0.25f, 0f, 0f, 1f, 1f, 1f);

				// Three secondary spawns sit 0.03 further out and 0.03 lower than the primary
				// pair, with random third arguments below 1/10, 1/8 and 1/6, a fourth argument
				// under 1/50 in size whose sign is opposite to the side (negative when selected),
				// and a fifth argument in [0, 1/50).
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.02f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 10, random.nextFloat() / -50, random.nextFloat() / 50, 1f, 1f, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.02f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 8, random.nextFloat() / -50, random.nextFloat() / 50, 1f, 1f, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.02f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 6, random.nextFloat() / -50, random.nextFloat() / 50, 1f, 1f, 1f);
			}
			else {
				// Mirror of the selected branch with offsets subtracted; the first primary spawn's
				// colour slots here are (0, 0.5, 1) rather than (1, 0.5, 1).
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.02f * attacker.skillB.frameCounter,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter, 0.27f, 0.0f, 0.0f, 0.0f, 0.5f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.02f * attacker.skillB.frameCounter,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter, 0.25f, 0.0f, 0.0f, 1f, 1f, 1f);

				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.02f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 10, random.nextFloat() / 50, random.nextFloat() / 50, 1f, 1f, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.02f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 8, random.nextFloat() / 50, random.nextFloat() / 50, 1f, 1f, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.02f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 6, random.nextFloat() / 50, random.nextFloat() / 50, 1f, 1f, 1f);
			}
		}
		return attacker.skillB.draw(gl, 2);
	}

	/**
	 * Follows the skillB pattern with sound 11. Each frame spawns a pair at offsetY ± (scaleY +
	 * 0.02 * frameCounter) and height scaleX, so it starts a full scaleY from the attacker and is
	 * scaleY + 0.18 away at frame 9. Third arguments 0.1 and 0.08. Returns skillB.draw(gl).
	 */
	public static boolean drawSlash(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(11);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(50, 3);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY + 0.02f * attacker.skillB.frameCounter,
						attacker.scaleX, 0.1f, 0f, 0f, 1f, 0f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY + 0.02f * attacker.skillB.frameCounter,
						attacker.scaleX, 0.08f, 0f, 0f, 0.0f, 0.2f, 1f);
			}
			else {
				// Mirror of the selected branch; the second spawn's colour slots are (1, 1, 1)
				// here against (0, 0.2, 1) there.
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY - 0.02f * attacker.skillB.frameCounter,
						attacker.scaleX, 0.1f, 0.0f, 0.0f, 1f, 0.0f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY - 0.02f * attacker.skillB.frameCounter,
						attacker.scaleX, 0.08f, 0.0f, 0.0f, 1f, 1f, 1f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 13, the same sound drawFireworks plays at its frame 0.
	 * Same two-pair layout as drawBurstRays, but starting a quarter of scaleY out and moving 0.022
	 * per frame, with third argument 0.05 and colour slots (0.8, rand3, 0.8) where only the middle
	 * value is random. Example: scaleY 0.4 at frame 5 gives 0.1 + 0.11 = 0.21 from offsetY.
	 * Returns skillB.draw(gl).
	 */
	public static boolean drawSparkleTrail(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(13);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 10);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			float rand1 = random.nextFloat();
			float rand2 = random.nextFloat();
			float rand3 = random.nextFloat();
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.022f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX, 0.05f, rand1 / (attacker.selected ? -120 : 120), rand2 / ( 120), 0.8f, rand3, 0.8f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.022f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX, 0.05f, rand1 / (attacker.selected ? -120 : 120), rand2 / ( 120), 0.8f, rand3, 0.8f);

			rand1 = random.nextFloat();
			rand2 = random.nextFloat();
			rand3 = random.nextFloat();
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.022f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX, 0.05f, rand1 / (attacker.selected ? -120 : 120), rand2 / (-120), 0.8f, rand3, 0.8f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.022f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX, 0.05f, rand1 / (attacker.selected ? -120 : 120), rand2 / (-120), 0.8f, rand3, 0.8f);
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 14. One spawn per frame whose point moves back towards
	 * offsetY by 0.01 per frame while its third argument grows 0.035 per frame, from 0 at frame 0
	 * to 0.315 at frame 9. Example: scaleY 0.4 gives 0.25 from offsetY at frame 0 and 0.05 + 0.2 -
	 * 0.09 = 0.16 at frame 9. Colour slots (0.7, random, 0.5). Returns skillB.draw(gl).
	 */
	public static boolean drawShockwave  (GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(14);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 3);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (0.05f + attacker.scaleY / 2 - 0.01f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX, 0.035f * attacker.skillB.frameCounter, 0f, 0f, 0.7f, random.nextFloat(), 0.5f);
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 15. Each frame spawns a pair with third arguments 0.5
	 * and 0.45 at a point that starts scaleY/2 from offsetY and moves outward 0.035 per frame at
	 * height scaleX - 0.05; the unselected branch writes the step as + -0.035, which equals
	 * subtracting it. Returns skillB.draw(gl).
	 */
	public static boolean drawSmoke  (GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(15);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(200, 8);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 + 0.035f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.05f, 0.5f, 0.0f, 0.0f, 0f, 1f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 + 0.035f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.05f, 0.45f, 0.0f, 0.0f, 1f, 1f, 1f);
			}
			else {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 + -0.035f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.05f, 0.5f, 0.0f, 0.0f, 0f, 1f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 + -0.035f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.05f, 0.45f, 0.0f, 0.0f, 1f, 1f, 1f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 16. Four spawns per frame come from a fixed point 0.13
	 * from offsetY, not scaled by scaleY, each with a third argument below 0.1 and fourth and
	 * fifth arguments under 1/70 in size whose signs cover the four combinations ++, +-, -+ and
	 * --. Returns skillB.draw(gl).
	 */
	public static boolean drawMagicSwirl (GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(16);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(200, 8);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 0.13f : -0.13f),
					attacker.scaleX - 0.01f, random.nextFloat() / 10, random.nextFloat() / 70, random.nextFloat() / 70, random.nextFloat(), 1f, 0.6f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 0.13f : -0.13f),
					attacker.scaleX - 0.01f, random.nextFloat() / 10, random.nextFloat() / 70, random.nextFloat() / -70, random.nextFloat(), 1f, 0.6f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 0.13f : -0.13f),
					attacker.scaleX - 0.01f, random.nextFloat() / 10, random.nextFloat() / -70, random.nextFloat() / 70, random.nextFloat(), 1f, 0.6f);
			// The ternary is written the other way round here but yields the same ±0.13 as the
			// three calls above.
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (!attacker.selected ? -0.13f : 0.13f),
					attacker.scaleX - 0.01f, random.nextFloat() / 10, random.nextFloat() / -70, random.nextFloat() / -70, random.nextFloat(), 1f, 0.6f);
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 17 and fills both emitters with their own textures.
	 * The primary pair sits at offsetY ± scaleY/3.2 and its second coordinate drops 0.03 per frame
	 * from scaleX + rotation/2.5. The secondary emitter adds columns at fixed heights that begin
	 * at frames 0, 4 and 6. Returns skillB.draw(gl).
	 */
	public static boolean drawDescendingOrbs(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(17);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 5);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(100, 3);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3.2f : -3.2f),
					attacker.scaleX + attacker.rotation / 2.5f - attacker.skillB.frameCounter * 0.03f, 0.25f, 0f, 0f, 0.5f, 0f, 1f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3.2f : -3.2f),
					attacker.scaleX + attacker.rotation / 2.5f - attacker.skillB.frameCounter * 0.03f, 0.2f, 0f, 0f, 1f, 0f, 1f);
			// Secondary third arguments use the absolute frameCounter (0.03 * frameCounter), so a
			// later column starts larger: the one at scaleX - 0.03 begins at 0.12 on frame 4 and
			// the one at scaleX - 0.17 at 0.18 on frame 6, and all three reach 0.27 at frame 9.
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3.2f : -3.2f),
					attacker.scaleX + 0.11f, attacker.skillB.frameCounter * 0.03f, 0f, 0f, 1f, 1f, 1f);
			if (attacker.skillB.frameCounter > 3) {
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3.2f : -3.2f),
						attacker.scaleX - 0.03f, attacker.skillB.frameCounter * 0.03f, 0f, 0f, 1f, 1f, 1f);
			}
			if (attacker.skillB.frameCounter > 5) {
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 3.2f : -3.2f),
						attacker.scaleX - 0.17f, attacker.skillB.frameCounter * 0.03f, 0f, 0f, 1f, 1f, 1f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 18, two emitters and two textures. The primary emitter
	 * places one 0.3 particle at a fixed distance from offsetY, 0.63 on frames 0 to 3 and 0.76
	 * from frame 4; the secondary emitter scatters four jittered particles per frame around 0.7.
	 * Returns skillB.draw(gl).
	 */
	public static boolean drawImpactFlash(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(18);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(200, 10);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(200, 10);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.skillB.frameCounter < 4) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 0.63f : -0.63f),
						attacker.scaleX - 0.01f, 0.3f, 0f, 0f, 1f, 1f, 1f);
			}
			else {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 0.76f : -0.76f),
						attacker.scaleX - 0.01f, 0.3f, 0f, 0f, 1f, 1f, 1f);
			}
			for (int i = 0; i < 2; i++) {
				// Per iteration: size in [0, 0.125), jitterX in [-0.125, 0.125), jitterY in [-1/6,
				// 1/6) and a random value for the middle colour slot; both spawns of an iteration
				// share them, so the two iterations give two distinct pairs per frame.
				float size = random.nextFloat() / 8;
				float jitterX = (random.nextFloat() - 0.5f) / 4;
				float jitterY = (random.nextFloat() - 0.5f) / 3;
				float green = random.nextFloat();
				// jitterX is negated together with the 0.7 on the unselected side, so the scatter
				// mirrors exactly.
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 0.7f + jitterX : -0.7f - jitterX),
						attacker.scaleX - 0.01f + jitterY, size, 0f, 0f, 0f, green, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 0.7f + jitterX : -0.7f - jitterX),
						attacker.scaleX - 0.01f + jitterY, size, 0f, 0f, 0f, green, 1f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 19. Builds five columns (i from 0 to 4) spaced 0.1
	 * apart, from scaleX - 0.3 to scaleX + 0.1, at offsetY ± scaleY/2, and in each column up to
	 * five layers whose second coordinate climbs 0.03 per frame. Returns skillB.draw(gl).
	 */
	public static boolean drawRisingWall(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(19);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(200, 6);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				for (int i = 0; i < 5; i++) {
					// Layer windows are frames 0-4, 2-6, 4-7, 6-9 and 7-9. Each layer subtracts
					// one less than its first frame (0, 1, 3, 5, 6), so layer one starts at its
					// column base and later layers at base + 0.03. Example: column 2 at frame 4
					// has layers at scaleX - 0.1 plus 0.12, 0.09 and 0.03.
					if (attacker.skillB.frameCounter < 5) {
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * attacker.skillB.frameCounter, 0.07f, 0f, 0f, 0.8f, 0.2f, 0.5f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * attacker.skillB.frameCounter, 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
					if (attacker.skillB.frameCounter > 1 && attacker.skillB.frameCounter < 7) {
						// Layers two to five are nudged sideways by -0.05, +0.03, -0.02 and +0.06;
						// the first layer's larger spawn uses colour slots (0.8, 0.2, 0.5) and the
						// others (0, 0.9, 0.2). Each layer pairs a 0.07 spawn with a 0.05 spawn in
						// (0.8, 0.8, 1).
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 - 0.05f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 1), 0.07f, 0f, 0f, 0f, 0.9f, 0.2f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 - 0.05f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 1), 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
					if (attacker.skillB.frameCounter > 3 && attacker.skillB.frameCounter < 8) {
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 + 0.03f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 3), 0.07f, 0f, 0f, 0f, 0.9f, 0.2f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 + 0.03f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 3), 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
					if (attacker.skillB.frameCounter > 5) {
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 - 0.02f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 5), 0.07f, 0f, 0f, 0f, 0.9f, 0.2f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 - 0.02f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 5), 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
					if (attacker.skillB.frameCounter > 6) {
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 + 0.06f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 6), 0.07f, 0f, 0f, 0f, 0.9f, 0.2f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 + 0.06f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 6), 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
				}
			}
			else {
				// Mirror: the base moves to offsetY - scaleY/2 and the sideways nudges change sign
				// (+0.05, -0.03, +0.02, -0.06), with the same heights and windows. Frames 4, 6 and
				// 7 have three active layers, 30 spawns each, and the whole effect makes 210.
				for (int i = 0; i < 5; i++) {
					if (attacker.skillB.frameCounter < 5) {
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * attacker.skillB.frameCounter, 0.07f, 0f, 0f, 0.8f, 0.2f, 0.5f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * attacker.skillB.frameCounter, 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
					if (attacker.skillB.frameCounter > 1 && attacker.skillB.frameCounter < 7) {
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 + 0.05f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 1), 0.07f, 0f, 0f, 0f, 0.9f, 0.2f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 + 0.05f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 1), 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
					if (attacker.skillB.frameCounter > 3 && attacker.skillB.frameCounter < 8) {
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 - 0.03f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 3), 0.07f, 0f, 0f, 0f, 0.9f, 0.2f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 - 0.03f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 3), 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
					if (attacker.skillB.frameCounter > 5) {
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 + 0.02f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 5), 0.07f, 0f, 0f, 0f, 0.9f, 0.2f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 + 0.02f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 5), 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
					if (attacker.skillB.frameCounter > 6) {
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 - 0.06f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 6), 0.07f, 0f, 0f, 0f, 0.9f, 0.2f);
						attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 - 0.06f,
								attacker.scaleX - 0.3f + i * 0.1f + 0.03f * (attacker.skillB.frameCounter - 6), 0.05f, 0f, 0f, 0.8f, 0.8f, 1f);
					}
				}
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 20 and two emitters. The point moves 0.025 per frame
	 * outward from scaleY/4 while its second coordinate drops 0.01 per frame from scaleX + 0.05;
	 * example: scaleY 0.4 at frame 4 gives 0.2 from offsetY at scaleX + 0.01. Per frame it spawns
	 * two primary pairs and two secondary pairs, the second half flipping the sign of the fifth
	 * argument. Returns skillB.draw(gl).
	 */
	public static boolean drawDualSparkleTrail(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(20);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(150, 10);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(150, 10);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			float rand1 = random.nextFloat();
			float rand2 = random.nextFloat();
			float rand3 = random.nextFloat();
			float rand4 = random.nextFloat();
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX + 0.05f - 0.01f * attacker.skillB.frameCounter, 0.04f, rand1 / (attacker.selected ? -120 : 120), rand2 / 120, 1f, rand3, rand4);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX + 0.05f - 0.01f * attacker.skillB.frameCounter, 0.04f, rand1 / (attacker.selected ? -120 : 120), rand2 / 120, 1f, rand3, rand4);
			float rand5 = random.nextFloat();
			float rand6 = random.nextFloat();
			// Secondary spawns reuse rand3 and rand4 from the primary pair just before them, with
			// 0.5 in the first colour slot, and take fresh rand5 and rand6 for fourth and fifth
			// arguments under 1/100 in size; the fourth is opposite in sign to the side and the
			// third argument is 0.03.
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX + 0.05f - 0.01f * attacker.skillB.frameCounter, 0.03f, rand5 / (attacker.selected ? -100 : 100), rand6 / 100, 0.5f, rand3, rand4);
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX + 0.05f - 0.01f * attacker.skillB.frameCounter, 0.03f, rand5 / (attacker.selected ? -100 : 100), rand6 / 100, 0.5f, rand3, rand4);

			rand1 = random.nextFloat();
			rand2 = random.nextFloat();
			rand3 = random.nextFloat();
			rand4 = random.nextFloat();
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX + 0.05f - 0.01f * attacker.skillB.frameCounter, 0.04f, rand1 / (attacker.selected ? -120 : 120), rand2 / -120, 1f, rand3, rand4);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX + 0.05f - 0.01f * attacker.skillB.frameCounter, 0.04f, rand1 / (attacker.selected ? -120 : 120), rand2 / -120, 1f, rand3, rand4);
			rand5 = random.nextFloat();
			rand6 = random.nextFloat();
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX + 0.05f - 0.01f * attacker.skillB.frameCounter, 0.03f, rand5 / (attacker.selected ? -100 : 100), rand6 / -100, 0.5f, rand3, rand4);
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter) * (attacker.selected ? 1 : -1),
					attacker.scaleX + 0.05f - 0.01f * attacker.skillB.frameCounter, 0.03f, rand5 / (attacker.selected ? -100 : 100), rand6 / -100, 0.5f, rand3, rand4);
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 21. Each frame spawns two pairs from offsetY ±
	 * scaleY/4 at height scaleX - 0.05, with a fourth argument of ±0.04 whose sign follows the
	 * side. Returns skillB.draw(gl).
	 */
	public static boolean drawScatterShot(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(21);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(300, 10);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			for (int i = 0; i < 2; i++) {
				float size = random.nextFloat() / 4;
				float red = random.nextFloat();
				float green = random.nextFloat();
				float blue = random.nextFloat();
				// The two calls share size (below 0.25) and the random colour, but each draws its
				// own fifth argument inside the call, in [-1/30, 1/30), so the two differ only
				// there.
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 4 : -4),
						attacker.scaleX - 0.05f, size, attacker.selected ? 0.04f : -0.04f, (random.nextFloat() - 0.5f) / 15, red, green, blue);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 4 : -4),
						attacker.scaleX - 0.05f, size, attacker.selected ? 0.04f : -0.04f, (random.nextFloat() - 0.5f) / 15, red, green, blue);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 22 and two emitters. A primary pair travels 0.043 per
	 * frame outward from scaleY/1.5; the secondary emitter adds up to three fixed points at 0,
	 * 0.16 and 0.32 beyond scaleY/1.5, starting at frames 0, 4 and 6, each shrinking 0.02 per
	 * frame from 0.25. Returns skillB.draw(gl).
	 */
	public static boolean drawPulseRings(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(22);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(200, 10);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(100, 2);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 1.5f + 0.043f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 0.5f, 1f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 1.5f + 0.043f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.08f, 0f, 0f, 1f, 1f, 1f);
				// Shrinking is counted from each point's own start: at frame 9 the three have
				// third arguments 0.07, 0.13 and 0.17, and their last colour slots are 0, 0.2 and
				// 0.4.
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 1.5f,
						attacker.scaleX - 0.01f, 0.25f - attacker.skillB.frameCounter * 0.02f, 0f, 0f, 0f, 1f, 0f);
				if (attacker.skillB.frameCounter > 3) {
					attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 1.5f + 0.16f,
							attacker.scaleX - 0.01f, 0.25f - (attacker.skillB.frameCounter - 3) * 0.02f, 0f, 0f, 0f, 1f, 0.2f);
				}
				if (attacker.skillB.frameCounter > 5) {
					attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 1.5f + 0.32f,
							attacker.scaleX - 0.01f, 0.25f - (attacker.skillB.frameCounter - 5) * 0.02f, 0f, 0f, 0f, 1f, 0.4f);
				}
			}
			else {
				// Mirror of the selected branch; the outward step is written as + -0.043 and the
				// fixed points as -0.16 and -0.32.
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 1.5f + -0.043f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 0.5f, 1f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 1.5f + -0.043f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.08f, 0f, 0f, 1f, 1f, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 1.5f,
						attacker.scaleX - 0.01f, 0.25f - attacker.skillB.frameCounter * 0.02f, 0f, 0f, 0f, 1f, 0f);
				if (attacker.skillB.frameCounter > 3) {
					attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 1.5f - 0.16f,
							attacker.scaleX - 0.01f, 0.25f - (attacker.skillB.frameCounter - 3) * 0.02f, 0f, 0f, 0f, 1f, 0.2f);
				}
				if (attacker.skillB.frameCounter > 5) {
					attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 1.5f - 0.32f,
							attacker.scaleX - 0.01f, 0.25f - (attacker.skillB.frameCounter - 5) * 0.02f, 0f, 0f, 0f, 1f, 0.4f);
				}
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 23 and two emitters. All spawns sit at one point,
	 * offsetY ± 0.9 * scaleY and scaleX - 0.03; the primary pair grows with frameCounter and the
	 * secondary pair joins from frame 5 and grows faster. Returns skillB.draw(gl).
	 */
	public static boolean drawExplosion(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(23);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 3);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(100, 3);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY * (attacker.selected ? 0.9f : -0.9f),
					attacker.scaleX - 0.03f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 0f, 0.5f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY * (attacker.selected ? 0.9f : -0.9f),
					attacker.scaleX - 0.03f, attacker.skillB.frameCounter * 0.03f, 0f, 0f, 0.5f, 1f, 0.5f);
			// Secondary growth counts from frame 4: at frame 9 it gives 0.14 * 5 = 0.70 and 0.12 *
			// 5 = 0.60, against 0.36 and 0.27 for the primary pair.
			if (attacker.skillB.frameCounter > 4) {
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY * (attacker.selected ? 0.9f : -0.9f),
						attacker.scaleX - 0.03f, 0.14f * (attacker.skillB.frameCounter - 4), 0f, 0f, 1f, 0.5f, 0.5f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY * (attacker.selected ? 0.9f : -0.9f),
						attacker.scaleX - 0.03f, 0.12f * (attacker.skillB.frameCounter - 4), 0f, 0f, 1f, 0.5f, 0.5f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 24. Each frame spawns five equal particles packed
	 * within 0.01 of a head that moves 0.025 per frame outward from scaleY/4, at offsets 0, 0.002,
	 * 0.004, 0.008 and 0.01 on the outward side. Example: scaleY 0.4 at frame 6 puts the head 0.1
	 * + 0.15 = 0.25 from offsetY. Returns skillB.draw(gl).
	 */
	public static boolean drawArrowShot(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(24);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(200, 10);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter + 0.002f,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter + 0.004f,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter + 0.008f,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.025f * attacker.skillB.frameCounter + 0.01f,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
			}
			else {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 + -0.025f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 + -0.025f * attacker.skillB.frameCounter - 0.002f,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 + -0.025f * attacker.skillB.frameCounter - 0.004f,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 + -0.025f * attacker.skillB.frameCounter - 0.008f,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 + -0.025f * attacker.skillB.frameCounter - 0.01f,
						attacker.scaleX - 0.01f, 0.1f, 0f, 0f, 1f, 1f, 0.5f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 25 and two emitters. One source point moves outward
	 * 0.035 per frame from scaleY/4 + 0.03; three primary spawns scatter around it and six
	 * secondary spawns form three rows. Returns skillB.draw(gl).
	 */
	public static boolean drawTripleStream(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(25);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(200, 10);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(300, 10);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				// Primary heights are scaleX plus a value in [0, 1/15), [-1/40, 1/40) and (-1/15,
				// 0]; third arguments below 1/8, 1/85 and 1/8; a fourth argument under 1/25 in
				// size, opposite in sign to the side; colour slots (0.2, random, random).
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + random.nextFloat() / 15, random.nextFloat() / 8, random.nextFloat() / -25, 0f, 0.2f, random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + (random.nextFloat() - 0.5f) / 20, random.nextFloat() / 85, random.nextFloat() / -25, 0f, 0.2f, random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + -random.nextFloat() / 15, random.nextFloat() / 8, random.nextFloat() / -25, 0f, 0.2f, random.nextFloat(), random.nextFloat());
				// Secondary rows sit at scaleX + 0.05, - 0.05 and - 0.15, each as a pair: one with
				// third argument below 1/3 and colour (0, random below 0.5, 1), one below 1/5 in
				// white; the fourth argument is under 1/50 in size and again opposite to the side.
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + 0.05f, random.nextFloat() / 3, random.nextFloat() / -50, 0f, 0f, random.nextFloat() / 2, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + 0.05f, random.nextFloat() / 5, random.nextFloat() / -50, 0f, 1f, 1f, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX - 0.05f, random.nextFloat() / 3, random.nextFloat() / -50, 0f, 0f, random.nextFloat() / 2, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX - 0.05f, random.nextFloat() / 5, random.nextFloat() / -50, 0f, 1f, 1f, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX - 0.15f, random.nextFloat() / 3, random.nextFloat() / -50, 0f, 0f, random.nextFloat() / 2, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX - 0.15f, random.nextFloat() / 5, random.nextFloat() / -50, 0f, 1f, 1f, 1f);
			}
			else {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + random.nextFloat() / 15, random.nextFloat() / 8, random.nextFloat() / 25, 0f, 0.2f, random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + (random.nextFloat() - 0.5f) / 20, random.nextFloat() / 85, random.nextFloat() / 25, 0f, 0.2f, random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + -random.nextFloat() / 15, random.nextFloat() / 8, random.nextFloat() / 25, 0f, 0.2f, random.nextFloat(), random.nextFloat());
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + 0.05f, random.nextFloat() / 3, random.nextFloat() / 50, 0f, 0f, random.nextFloat() / 2, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + 0.05f, random.nextFloat() / 5, random.nextFloat() / 50, 0f, 1f, 1f, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX - 0.05f, random.nextFloat() / 3, random.nextFloat() / 50, 0f, 0f, random.nextFloat() / 2, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX - 0.05f, random.nextFloat() / 5, random.nextFloat() / 50, 0f, 1f, 1f, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX - 0.15f, random.nextFloat() / 3, random.nextFloat() / 50, 0f, 0f, random.nextFloat() / 2, 1f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX - 0.15f, random.nextFloat() / 5, random.nextFloat() / 50, 0f, 1f, 1f, 1f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 26. Particles appear around a point 0.13 from offsetY,
	 * jittered by up to ±0.05, with third argument below 0.1 and a fifth argument whose sign
	 * alternates so half spread each way. Returns skillB.draw(gl).
	 */
	public static boolean drawPoisonMist(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(26);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(300, 20);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / 50, 1f, 0f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / 50, 0.5f, 0f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / -50, 1f, 0f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / -50, 0.5f, 0f, 0.5f);
			}
			else {
				// The unselected side spawns six particles per frame instead of four, scales the
				// fifth argument by 1/60 instead of 1/50, and adds a (0.5, 0, 0.8) colour to the
				// two used on the selected side.
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / 60, 1f, 0f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / 60, 0.5f, 0f, 0.8f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / 60, 0.5f, 0f, 0.5f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / -60, 1f, 0f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / -60, 0.5f, 0f, 0.8f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - 0.13f + (random.nextFloat() - 0.5f) / 10,
						attacker.scaleX - 0.01f, random.nextFloat() / 10, 0f, random.nextFloat() / -60, 0.5f, 0f, 0.5f);
			}
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 27 and two emitters. Same source path as drawFireSpray
	 * but moving 0.035 per frame outward; one primary spawn with fixed fourth argument (-0.02
	 * selected, 0.02 otherwise) and fifth 0.02, plus three secondary spawns 0.03 further out and
	 * lower in colours (1, 0, 0), (1, 0.3, 0) and (1, 0.5, 0). Returns skillB.draw(gl, 2) like
	 * drawFireSpray.
	 */
	public static boolean drawFlameBurst(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(27);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 6);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(100, 7);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter,
						random.nextFloat() / 10, -0.02f, 0.02f, 1f, random.nextFloat() / 2, random.nextFloat() / 2);
				// Secondary third arguments are random below 1/4, 1/5 and 1/6; the fourth argument
				// is under 1/30 in size and opposite in sign to the side.
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 4, random.nextFloat() / -30, random.nextFloat() / 50, 1f, 0f, 0f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 5, random.nextFloat() / -30, random.nextFloat() / 50, 1f, 0.3f, 0f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.035f * attacker.skillB.frameCounter + 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 6, random.nextFloat() / -30, random.nextFloat() / 50, 1f, 0.5f, 0f);
			}
			else {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter,
						random.nextFloat() / 10, 0.02f, 0.02f, 1f, random.nextFloat() / 2, random.nextFloat() / 2);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 4, random.nextFloat() / 30, random.nextFloat() / 50, 1f, 0f, 0f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 5, random.nextFloat() / 30, random.nextFloat() / 50, 1f, 0.3f, 0f);
				attacker.skillB.secondaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.035f * attacker.skillB.frameCounter - 0.03f,
						attacker.scaleX + attacker.rotation / 4 - 0.015f * attacker.skillB.frameCounter - 0.03f,
						random.nextFloat() / 6, random.nextFloat() / 30, random.nextFloat() / 50, 1f, 0.5f, 0f);
			}
		}
		return attacker.skillB.draw(gl, 2);
	}

	/**
	 * Follows the skillB pattern with sound 28. Each frame spawns five particles from offsetY ±
	 * scaleY/5 at scaleX - 0.05 as a symmetric fan: fourth arguments 0.03, 0.032, 0.034, 0.032,
	 * 0.03 signed by the side, fifth arguments 0.02 down to -0.02 in steps of 0.01, and middle
	 * colour slot 0.1, 0.2, 0.3, 0.2, 0.1. Third arguments are random below 0.3. Returns
	 * skillB.draw(gl).
	 */
	public static boolean drawFireBreath(GL10 gl, Unit2 attacker, Integer texture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(28);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(300, 10);
			attacker.skillB.primaryTexture = texture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 5 : -5),
					attacker.scaleX - 0.05f, random.nextFloat() * 0.3f, attacker.selected ? 0.03f : -0.03f, 0.02f, 1f, 0.1f, 0f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 5 : -5),
					attacker.scaleX - 0.05f, random.nextFloat() * 0.3f, attacker.selected ? 0.032f : -0.032f, 0.01f, 1f, 0.2f, 0f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 5 : -5),
					attacker.scaleX - 0.05f, random.nextFloat() * 0.3f, attacker.selected ? 0.034f : -0.034f, 0f, 1f, 0.3f, 0f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 5 : -5),
					attacker.scaleX - 0.05f, random.nextFloat() * 0.3f, attacker.selected ? 0.032f : -0.032f, -0.01f, 1f, 0.2f, 0f);
			attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / (attacker.selected ? 5 : -5),
					attacker.scaleX - 0.05f, random.nextFloat() * 0.3f, attacker.selected ? 0.03f : -0.03f, -0.02f, 1f, 0.1f, 0f);
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 29 and two emitters. A primary pair, third arguments
	 * 0.35 and 0.25, moves outward 0.06 per frame from scaleY/2; six secondary particles spread
	 * out from scaleY/4 at three speeds. Returns skillB.draw(gl).
	 */
	public static boolean drawWaterBeam(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(29);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(200, 15);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(200, 10);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 + 0.06f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.35f, 0f, 0f, 0f, 0.5f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 2 + 0.06f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.25f, 0f, 0f, 1f, 1f, 1f);
			}
			else {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 - 0.06f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.35f, 0f, 0f, 0f, 0.5f, 1f);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 2 - 0.06f * attacker.skillB.frameCounter,
						attacker.scaleX - 0.01f, 0.25f, 0f, 0f, 1f, 1f, 1f);
			}
			// rand1 and rand2 fill the first two colour slots of all six secondary spawns. Their
			// distances grow 0.08, 0.07 and 0.06 per frame, each used twice with a positive and a
			// negative fifth argument; at frame 5 they sit 0.4, 0.35 and 0.3 beyond scaleY/4. The
			// fourth argument, under 1/80 in size, is opposite in sign to the side.
			float rand1 = random.nextFloat();
			float rand2 = random.nextFloat();
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (0.08f * attacker.skillB.frameCounter + attacker.scaleY / 4) * (attacker.selected ? 1 : -1),
					attacker.scaleX - 0.01f, random.nextFloat() / 15, random.nextFloat() / (attacker.selected ? -80 : 80), random.nextFloat() / 80, rand1, rand2, 1f);
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (0.07f * attacker.skillB.frameCounter + attacker.scaleY / 4) * (attacker.selected ? 1 : -1),
					attacker.scaleX - 0.01f, random.nextFloat() / 15, random.nextFloat() / (attacker.selected ? -80 : 80), random.nextFloat() / 80, rand1, rand2, 1f);
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (0.06f * attacker.skillB.frameCounter + attacker.scaleY / 4) * (attacker.selected ? 1 : -1),
					attacker.scaleX - 0.01f, random.nextFloat() / 15, random.nextFloat() / (attacker.selected ? -80 : 80), random.nextFloat() / 80, rand1, rand2, 1f);
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (0.08f * attacker.skillB.frameCounter + attacker.scaleY / 4) * (attacker.selected ? 1 : -1),
					attacker.scaleX - 0.01f, random.nextFloat() / 15, random.nextFloat() / (attacker.selected ? -80 : 80), random.nextFloat() / -80, rand1, rand2, 1f);
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (0.07f * attacker.skillB.frameCounter + attacker.scaleY / 4) * (attacker.selected ? 1 : -1),
					attacker.scaleX - 0.01f, random.nextFloat() / 15, random.nextFloat() / (attacker.selected ? -80 : 80), random.nextFloat() / -80, rand1, rand2, 1f);
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (0.06f * attacker.skillB.frameCounter + attacker.scaleY / 4) * (attacker.selected ? 1 : -1),
					attacker.scaleX - 0.01f, random.nextFloat() / 15, random.nextFloat() / (attacker.selected ? -80 : 80), random.nextFloat() / -80, rand1, rand2, 1f);
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 13, shared with drawSparkleTrail, and two emitters.
	 * The centre is offsetY ± 1.7 * scaleY near scaleX, so it scales with the unit; scaleY 0.4
	 * puts it 0.68 from offsetY. Six bursts with windows 0-4, 1-5, 2-6, 4-8, 3-7 and 6-10 each add
	 * a random-coloured and a white spawn, and four scattered sparks come every frame. Returns
	 * skillB.draw(gl).
	 */
	public static boolean drawFireworks(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(13);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 3);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(300, 10);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			// Bursts around a centre in front of the attacker, each within its own frame window
			if (attacker.skillB.frameCounter < 5) {
				// Burst third arguments use the absolute frameCounter (0.05 and 0.04 times it), so
				// a later burst starts bigger: the 6-10 burst opens at 0.30 and 0.24.
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY,
						attacker.scaleX - 0.03f, 0.05f * attacker.skillB.frameCounter, 0f, 0f, random.nextFloat(), random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY,
						attacker.scaleX - 0.03f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 1f, 1f);
			}
			if (attacker.skillB.frameCounter >= 1 && attacker.skillB.frameCounter <= 5) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? -0.1f : 0.1f),
						attacker.scaleX + 0.12f, 0.05f * attacker.skillB.frameCounter, 0f, 0f, random.nextFloat(), random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? -0.1f : 0.1f),
						attacker.scaleX + 0.12f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 1f, 1f);
			}
			if (attacker.skillB.frameCounter >= 2 && attacker.skillB.frameCounter <= 6) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? 0.1f : -0.1f),
						attacker.scaleX - 0.15f, 0.05f * attacker.skillB.frameCounter, 0f, 0f, random.nextFloat(), random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? 0.1f : -0.1f),
						attacker.scaleX - 0.15f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 1f, 1f);
			}
			// Sound 15 plays on each of frames 4 to 8, five times in one effect, on top of sound
			// 13 at frame 0.
			if (attacker.skillB.frameCounter >= 4 && attacker.skillB.frameCounter <= 8) {
				SoundPlayer.playSoundAsync(15);
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? 0.15f : -0.15f),
						attacker.scaleX + 0.2f, 0.05f * attacker.skillB.frameCounter, 0f, 0f, random.nextFloat(), random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? 0.15f : -0.15f),
						attacker.scaleX + 0.2f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 1f, 1f);
			}
			if (attacker.skillB.frameCounter >= 3 && attacker.skillB.frameCounter <= 7) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? 0.18f : -0.18f),
						attacker.scaleX - 0.2f, 0.05f * attacker.skillB.frameCounter, 0f, 0f, random.nextFloat(), random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? 0.18f : -0.18f),
						attacker.scaleX - 0.2f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 1f, 1f);
			}
			// The window reaches 10, but the outer check stops at frameCounter 9 with maxFrames
			// 10, so this burst runs on frames 6 to 9.
			if (attacker.skillB.frameCounter >= 6 && attacker.skillB.frameCounter <= 10) {
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? -0.15f : 0.15f),
						attacker.scaleX + 0.05f, 0.05f * attacker.skillB.frameCounter, 0f, 0f, random.nextFloat(), random.nextFloat(), random.nextFloat());
				attacker.skillB.primaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (attacker.selected ? -0.15f : 0.15f),
						attacker.scaleX + 0.05f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 1f, 1f);
			}
			// Sparks land within ±0.25 of the centre's first coordinate and in [scaleX - 0.35,
			// scaleX + 0.15) for the second, since nextFloat() - 0.7 lies in [-0.7, 0.3); third
			// argument below 1/3, fifth in [0, 1/15), random colours.
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (random.nextFloat() - 0.5f) / 2,
					attacker.scaleX + (random.nextFloat() - 0.7f) / 2, random.nextFloat() / 3, 0f, random.nextFloat() / 15, random.nextFloat(), random.nextFloat(), random.nextFloat());
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (random.nextFloat() - 0.5f) / 2,
					attacker.scaleX + (random.nextFloat() - 0.7f) / 2, random.nextFloat() / 3, 0f, random.nextFloat() / 15, random.nextFloat(), random.nextFloat(), random.nextFloat());
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (random.nextFloat() - 0.5f) / 2,
					attacker.scaleX + (random.nextFloat() - 0.7f) / 2, random.nextFloat() / 3, 0f, random.nextFloat() / 15, random.nextFloat(), random.nextFloat(), random.nextFloat());
			attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + (attacker.selected ? 1.7f : -1.7f) * attacker.scaleY + (random.nextFloat() - 0.5f) / 2,
					attacker.scaleX + (random.nextFloat() - 0.7f) / 2, random.nextFloat() / 3, 0f, random.nextFloat() / 15, random.nextFloat(), random.nextFloat(), random.nextFloat());
		}
		return attacker.skillB.draw(gl);
	}

	/**
	 * Follows the skillB pattern with sound 12 and two emitters. Frames 0 to 6 draw two lines of
	 * spawns near scaleY/4 whose second coordinate drops 0.04 per frame from scaleX + rotation/4;
	 * from frame 4 two more lines climb 0.04 per frame from scaleX - 0.42 * rotation, with a
	 * growing secondary glow at 0.28 * scaleY, so frames 4 to 6 show both phases. Returns
	 * skillB.draw(gl).
	 */
	public static boolean drawTwinSparks(GL10 gl, Unit2 attacker, Integer primaryTexture, Integer secondaryTexture) {
		if (attacker.skillB.frameCounter == 0) {
			SoundPlayer.playSoundAsync(12);
			if (!GameState.effectEnabled) return true;
			attacker.skillB.primaryEmitter = new ParticleEmitter(100, 3);
			attacker.skillB.secondaryEmitter = new ParticleEmitter(50, 3);
			attacker.skillB.primaryTexture = primaryTexture;
			attacker.skillB.secondaryTexture = secondaryTexture;
			attacker.skillB.maxFrames = 10;
		}
		if (attacker.skillB.frameCounter < attacker.skillB.maxFrames) {
			if (attacker.selected) {
				if (attacker.skillB.frameCounter < 7) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 - 0.04f,
							attacker.scaleX + attacker.rotation / 4 - 0.04f * attacker.skillB.frameCounter, 0.14f, 0f, 0f, 0.5f, 1f, 0f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 - 0.04f,
							attacker.scaleX + attacker.rotation / 4 - 0.04f * attacker.skillB.frameCounter, 0.12f, 0f, 0f, 1f, 1f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.08f,
							attacker.scaleX + attacker.rotation / 4 - 0.04f * attacker.skillB.frameCounter, 0.14f, 0f, 0f, 0.5f, 1f, 0f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.08f,
							attacker.scaleX + attacker.rotation / 4 - 0.04f * attacker.skillB.frameCounter, 0.12f, 0f, 0f, 1f, 1f, 1f);
				}
				if (attacker.skillB.frameCounter > 3) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4,
							attacker.scaleX - attacker.rotation * 0.42f + 0.04f * (attacker.skillB.frameCounter - 3), 0.14f, 0f, 0f, 0.5f, 1f, 0f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4,
							attacker.scaleX - attacker.rotation * 0.42f + 0.04f * (attacker.skillB.frameCounter - 3), 0.12f, 0f, 0f, 1f, 1f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.04f,
							attacker.scaleX - attacker.rotation * 0.42f + 0.04f * (attacker.skillB.frameCounter - 3), 0.14f, 0f, 0f, 0.5f, 1f, 0f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY + attacker.scaleY / 4 + 0.04f,
							attacker.scaleX - attacker.rotation * 0.42f + 0.04f * (attacker.skillB.frameCounter - 3), 0.12f, 0f, 0f, 1f, 1f, 1f);
					// The glow's third argument is 0.04 * frameCounter, counted from frame 0, so
					// it starts at 0.16 on frame 4 and reaches 0.36 on frame 9.
					attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY * 0.28f,
							attacker.scaleX - 0.05f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 0.7f, 0.2f);
					attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY * 0.28f,
							attacker.scaleX - 0.05f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 0.7f, 0.2f);
				}
			}
			else {
				// Mirror: line offsets become +0.04 and -0.08 (0 and -0.04 in the second phase)
				// around offsetY - scaleY/4, and the glow sits at -0.28 * scaleY.
				if (attacker.skillB.frameCounter < 7) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 + 0.04f,
							attacker.scaleX + attacker.rotation / 4 - 0.04f * attacker.skillB.frameCounter, 0.14f, 0f, 0f, 0.5f, 1f, 0f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 + 0.04f,
							attacker.scaleX + attacker.rotation / 4 - 0.04f * attacker.skillB.frameCounter, 0.12f, 0f, 0f, 1f, 1f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.08f,
							attacker.scaleX + attacker.rotation / 4 - 0.04f * attacker.skillB.frameCounter, 0.14f, 0f, 0f, 0.5f, 1f, 0f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.08f,
							attacker.scaleX + attacker.rotation / 4 - 0.04f * attacker.skillB.frameCounter, 0.12f, 0f, 0f, 1f, 1f, 1f);
				}
				if (attacker.skillB.frameCounter > 3) {
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4,
							attacker.scaleX - attacker.rotation * 0.42f + 0.04f * (attacker.skillB.frameCounter - 3), 0.14f, 0f, 0f, 0.5f, 1f, 0f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4,
							attacker.scaleX - attacker.rotation * 0.42f + 0.04f * (attacker.skillB.frameCounter - 3), 0.12f, 0f, 0f, 1f, 1f, 1f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.04f,
							attacker.scaleX - attacker.rotation * 0.42f + 0.04f * (attacker.skillB.frameCounter - 3), 0.14f, 0f, 0f, 0.5f, 1f, 0f);
					attacker.skillB.primaryEmitter.spawn(attacker.offsetY - attacker.scaleY / 4 - 0.04f,
							attacker.scaleX - attacker.rotation * 0.42f + 0.04f * (attacker.skillB.frameCounter - 3), 0.12f, 0f, 0f, 1f, 1f, 1f);
					attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY * -0.28f,
							attacker.scaleX - 0.05f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 0.7f, 0.2f);
					attacker.skillB.secondaryEmitter.spawn(attacker.offsetY + attacker.scaleY * -0.28f,
							attacker.scaleX - 0.05f, 0.04f * attacker.skillB.frameCounter, 0f, 0f, 1f, 0.7f, 0.2f);
				}
			}
		}
		return attacker.skillB.draw(gl);
	}
}
