/*
 * Builds and draws hand-shaped GUI models for missile items, one parameter set per
 * MissileDefinition. The static initializer fills an EnumMap with shared instances, and get or
 * damagedTitan hands them out. render sets GL state, compiles build into a display list on its
 * first call and replays that list afterwards. build stacks tapered rings along a normalized 0..1
 * axis that is scaled by height, then adds the nose variant and the tail equipment. radialExtent
 * and inventoryScale reuse the widths that build draws, so the item fits its inventory slot.
 */
package com.selnera.render.util;

import com.selnera.items.weapon.MissileDefinition;

import java.util.EnumMap;
import java.util.Map;

import org.lwjgl.opengl.GL11;

/**
 * Hand-authored GUI models for the missile roster.
 *
 * <p>The silhouettes are tapered rings, reusable tail parts and optional fins
 * emitted into one immediate-mode display list. Each missile is distinguished
 * by its equipment and livery.</p>
 */
public final class MissileRosterModel {

	/**
	 * Angular segments per ring and cap. ring's test-pattern rule switches colour every 3
	 * segments, so 12 sides gives four alternating quarters.
	 */
	private static final int SIDES = 12;
	/**
	 * Filled once by the static initializer below. Missiles never passed to register get null from
	 * get.
	 */
	private static final Map<MissileDefinition, MissileRosterModel> MODELS =
			new EnumMap<MissileDefinition, MissileRosterModel>(MissileDefinition.class);
	/**
	 * Same geometry as the TITAN_II entry but with RUSTED paint. It is held outside the map and
	 * returned by damagedTitan.
	 */
	private static final MissileRosterModel DAMAGED_TITAN =
			new MissileRosterModel(10.6F, 0.65F, Nose.STEPPED, Tail.BARE, Paint.RUSTED, 0.24F, 0.78F);

	public final float height;
	private final float radius;
	private final Nose nose;
	private final Tail tail;
	private final Paint paint;
	/**
	 * stage is the height fraction of the first band and shoulder is where the nose begins. Every
	 * registered pair keeps stage + 0.022 below shoulder - 0.045, so the rings in build stack
	 * upward.
	 */
	private final float stage;
	private final float shoulder;
	/**
	 * Zero means either not compiled yet or glGenLists failed; render checks this before drawing.
	 */
	private int displayList;

	static {
		// Argument order is height, radius, nose, tail, paint, stage, shoulder.
		register(MissileDefinition.V2, 5.8F, 0.47F, Nose.ROUNDED, Tail.FINS, Paint.TEST_PATTERN, 0.3F, 0.72F);
		register(MissileDefinition.REDSTONE, 6.5F, 0.43F, Nose.CONE, Tail.FINS, Paint.OLIVE, 0.24F, 0.76F);
		register(MissileDefinition.R12, 7.1F, 0.46F, Nose.CONE, Tail.FINS, Paint.OLIVE, 0.18F, 0.81F);
		register(MissileDefinition.THOR, 7.5F, 0.49F, Nose.CONE, Tail.BARE, Paint.WHITE, 0.24F, 0.71F);
		register(MissileDefinition.JUPITER, 7.0F, 0.61F, Nose.BLUNT, Tail.BARE, Paint.WHITE, 0.18F, 0.73F);
		register(MissileDefinition.R7, 10.7F, 0.57F, Nose.TAPER, Tail.BOOSTERS, Paint.SOVIET, 0.36F, 0.72F);
		register(MissileDefinition.ATLAS_D, 9.7F, 0.64F, Nose.BLUNT, Tail.SKIRT, Paint.ATLAS, 0.18F, 0.77F);
		register(MissileDefinition.ATLAS_F, 9.9F, 0.6F, Nose.CONE, Tail.SKIRT, Paint.ATLAS, 0.2F, 0.78F);
		register(MissileDefinition.SCUD, 6.2F, 0.44F, Nose.TAPER, Tail.FINS, Paint.OLIVE, 0.21F, 0.75F);
		register(MissileDefinition.MINUTEMAN_I, 8.0F, 0.47F, Nose.TAPER, Tail.BARE, Paint.WHITE, 0.35F, 0.78F);
		register(MissileDefinition.TITAN_II, 10.6F, 0.65F, Nose.STEPPED, Tail.BARE, Paint.TITAN, 0.24F, 0.78F);
		register(MissileDefinition.SERGEANT, 4.0F, 0.37F, Nose.CONE, Tail.FINS, Paint.OLIVE, 0.22F, 0.79F);
		register(MissileDefinition.PERSHING, 5.8F, 0.39F, Nose.STEPPED, Tail.FINS, Paint.WHITE, 0.27F, 0.67F);
		register(MissileDefinition.SPARTAN, 5.3F, 0.49F, Nose.TAPER, Tail.FINS, Paint.WHITE, 0.25F, 0.77F);
		register(MissileDefinition.MINUTEMAN_II, 8.4F, 0.47F, Nose.CONE, Tail.BARE, Paint.WHITE, 0.32F, 0.8F);
		register(MissileDefinition.MINUTEMAN_III, 9.1F, 0.49F, Nose.BLUNT, Tail.BARE, Paint.TITAN, 0.38F, 0.81F);
		register(MissileDefinition.LANCE, 4.4F, 0.32F, Nose.CONE, Tail.FINS, Paint.OLIVE, 0.2F, 0.75F);
		register(MissileDefinition.R36M, 10.7F, 0.68F, Nose.TAPER, Tail.BARE, Paint.SOVIET, 0.27F, 0.78F);
		register(MissileDefinition.DF5, 10.9F, 0.62F, Nose.CONE, Tail.BARE, Paint.WHITE, 0.26F, 0.76F);
		register(MissileDefinition.TOMAHAWK, 5.2F, 0.37F, Nose.BLUNT, Tail.WINGS, Paint.GRAY, 0.2F, 0.8F);
		register(MissileDefinition.TOPOL, 8.9F, 0.48F, Nose.TAPER, Tail.BARE, Paint.OLIVE, 0.35F, 0.7F);
		register(MissileDefinition.PEACEKEEPER, 9.5F, 0.59F, Nose.BLUNT, Tail.BARE, Paint.TITAN, 0.32F, 0.78F);
		register(MissileDefinition.TRIDENT_II, 7.6F, 0.7F, Nose.BLUNT, Tail.BARE, Paint.NAVAL, 0.3F, 0.74F);
		register(MissileDefinition.DF21, 6.6F, 0.43F, Nose.STEPPED, Tail.BARE, Paint.OLIVE, 0.22F, 0.68F);
		register(MissileDefinition.ATACMS, 3.9F, 0.48F, Nose.ROUNDED, Tail.CLIPPED_FINS, Paint.OLIVE, 0.2F, 0.75F);
		register(MissileDefinition.TOPOL_M, 9.3F, 0.53F, Nose.CONE, Tail.BARE, Paint.GRAY, 0.34F, 0.67F);
		register(MissileDefinition.SHAHAB3, 7.3F, 0.46F, Nose.STEPPED, Tail.FINS, Paint.SAND, 0.2F, 0.73F);
		register(MissileDefinition.DF31, 8.7F, 0.51F, Nose.CONE, Tail.BARE, Paint.WHITE, 0.26F, 0.69F);
		register(MissileDefinition.ISKANDER, 4.8F, 0.51F, Nose.ROUNDED, Tail.CLIPPED_FINS, Paint.OLIVE, 0.22F, 0.7F);
		register(MissileDefinition.M51, 8.1F, 0.72F, Nose.ROUNDED, Tail.BARE, Paint.NAVAL, 0.27F, 0.72F);
		register(MissileDefinition.YARS, 9.5F, 0.55F, Nose.TAPER, Tail.BARE, Paint.OLIVE, 0.4F, 0.69F);
		register(MissileDefinition.AGNI_V, 8.5F, 0.56F, Nose.TAPER, Tail.BARE, Paint.SAND, 0.32F, 0.72F);
		register(MissileDefinition.DF26, 8.3F, 0.49F, Nose.BICONIC, Tail.BARE, Paint.GRAY, 0.25F, 0.7F);
		register(MissileDefinition.SHAHEEN_III, 7.7F, 0.51F, Nose.STEPPED, Tail.BARE, Paint.SAND, 0.28F, 0.73F);
		register(MissileDefinition.HWASONG_15, 10.3F, 0.58F, Nose.BICONIC, Tail.BARE, Paint.NORTH_KOREAN, 0.21F, 0.76F);
		register(MissileDefinition.DF17, 7.3F, 0.43F, Nose.GLIDER, Tail.CLIPPED_FINS, Paint.OLIVE, 0.23F, 0.59F);
		register(MissileDefinition.DF41, 10.2F, 0.61F, Nose.BLUNT, Tail.BARE, Paint.GRAY, 0.25F, 0.78F);
		register(MissileDefinition.SARMAT, 11.5F, 0.76F, Nose.BLUNT, Tail.BARE, Paint.WHITE, 0.35F, 0.81F);
		register(MissileDefinition.SENTINEL, 9.3F, 0.59F, Nose.BICONIC, Tail.BARE, Paint.TITAN, 0.29F, 0.71F);
		register(MissileDefinition.CPS, 7.4F, 0.51F, Nose.GLIDER, Tail.BARE, Paint.TITAN, 0.32F, 0.61F);
		register(MissileDefinition.ORESHNIK, 9.0F, 0.54F, Nose.STEPPED, Tail.BARE, Paint.SOVIET, 0.3F, 0.74F);
	}

	private enum Nose {
		ROUNDED, BLUNT, CONE, TAPER, STEPPED, BICONIC, GLIDER
	}

	private enum Tail {
		BARE, FINS, CLIPPED_FINS, WINGS, SKIRT, BOOSTERS
	}

	private enum Paint {
		/**
		 * Each colour is a packed 0xRRGGBB int that color unpacks. The three values fill the body,
		 * nose and band roles.
		 */
		TEST_PATTERN(0xE0DBCC, 0xC6C6BF, 0x343839),
		OLIVE(0x697050, 0x575D43, 0xC7C3AE),
		WHITE(0xCBCDD0, 0xE3E4E1, 0x303334),
		SOVIET(0xBDBEC0, 0xAD9B7C, 0x6B7669),
		ATLAS(0xB1B9BF, 0x292D30, 0xE2E2DB),
		TITAN(0xB1B7BE, 0xE2E1D5, 0x292E34),
		GRAY(0x929AA0, 0xACB0AE, 0x535E61),
		NAVAL(0xD3D1C8, 0x535C64, 0x344555),
		SAND(0x9B936D, 0xC2B48A, 0x6E7154),
		NORTH_KOREAN(0x4E5151, 0xBCBFB9, 0xD0D1CA),
		RUSTED(0x6C5345, 0x92705B, 0x4C4B40);

		/**
		 * Used for the lowest nozzle ring. ring exempts this colour from the TEST_PATTERN
		 * striping.
		 */
		static final int NOZZLE = 0x45474B;
		final int body;
		final int nose;
		final int band;
		Paint(int body, int nose, int band) {
			this.body = body;
			this.nose = nose;
			this.band = band;
		}
	}

	private MissileRosterModel(float height, float radius, Nose nose, Tail tail, Paint paint,
			float stage, float shoulder) {
		this.height = height;
		this.radius = radius;
		this.nose = nose;
		this.tail = tail;
		this.paint = paint;
		this.stage = stage;
		this.shoulder = shoulder;
	}

	private static void register(MissileDefinition missile, float height, float radius, Nose nose,
			Tail tail, Paint paint, float stage, float shoulder) {
		// A second call for the same missile would replace the earlier model.
		MODELS.put(missile, new MissileRosterModel(height, radius, nose, tail, paint, stage, shoulder));
	}

	public static MissileRosterModel get(MissileDefinition missile) {
		// Returns null for any missile that has no register call.
		return MODELS.get(missile);
	}

	public static MissileRosterModel damagedTitan() { return DAMAGED_TITAN; }

	/**
	 * Inventory render scale fitted to the model's half height and radial extent.
	 */
	public double inventoryScale() {
		// Example for V2: the extent is 0.47*1.95 = 0.9165 and the denominator is 2.9 + 0.9165 =
		// 3.8165, so the scale is 10.6066 / 3.8165 ≈ 2.78.
		return 7.5 * Math.sqrt(2.0) / (height / 2.0 + radialExtent());
	}

	/** Maximum model radius (equipment included). */
	public float radialExtent() {
		// The factors match what build draws: fin spans of 1.95, 1.55 and 3.90, and booster offset
		// 1.22 plus booster radius 0.86 = 2.08. FINS, CLIPPED_FINS, WINGS and BOOSTERS overwrite
		// the glider widening; only SKIRT keeps the larger value via max.
		float result = radius * (nose == Nose.GLIDER ? 1.45F : 1.0F);
		switch (tail) {
			case FINS: result = radius * 1.95F; break;
			case CLIPPED_FINS: result = radius * 1.55F; break;
			case WINGS: result = radius * 3.90F; break;
			case SKIRT: result = Math.max(result, radius * 1.25F); break;
			case BOOSTERS: result = radius * 2.08F; break;
			default: break;
		}
		return result;
	}

	/**
	 * Render the model. Enable, lighting and current state are restored afterwards.
	 */
	public void render() {
		// Saves enable, lighting and current-colour state so the changes below do not leak into
		// later GUI drawing; glPopAttrib restores them.
		GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_LIGHTING_BIT | GL11.GL_CURRENT_BIT);
		GL11.glDisable(GL11.GL_TEXTURE_2D);
		// With culling off, the thin fin and glider quads are drawn whichever way they face.
		GL11.glDisable(GL11.GL_CULL_FACE);
		GL11.glEnable(GL11.GL_COLOR_MATERIAL);
		// Needed because ring supplies normals of (cos, slope, sin), which are not unit length.
		GL11.glEnable(GL11.GL_NORMALIZE);
		GL11.glColorMaterial(GL11.GL_FRONT_AND_BACK, GL11.GL_AMBIENT_AND_DIFFUSE);
		// The list is compiled lazily, which needs a current GL context. It records only the
		// colour, normal and geometry calls in build; the state set above is applied on every
		// call.
		if(displayList == 0) {
			displayList = GL11.glGenLists(1);
			if(displayList != 0) {
				GL11.glNewList(displayList, GL11.GL_COMPILE);
				build();
				GL11.glEndList();
			}
		}
		// If allocation failed, the geometry is emitted directly every frame instead.
		if(displayList == 0) build(); else GL11.glCallList(displayList);
		GL11.glPopAttrib();
	}

	private void build() {
		// Base radius of the nozzle. The V2 combination (ROUNDED with FINS) uses a narrower 0.67
		// factor. The bottom ring flares from 66% of this radius up to the full value by 0.06.
		float noseRadius = radius * (nose == Nose.ROUNDED && tail == Tail.FINS ? 0.67F : 0.92F);
		// SKIRT widens the lower body to 1.25 * radius between 0.16 and stage, which radialExtent
		// mirrors.
		float tailRadius = radius * (tail == Tail.SKIRT ? 1.25F : 1.0F);
		ring(0.00F, noseRadius * 0.66F, 0.06F, noseRadius, Paint.NOZZLE, 0, 0);
		cap(noseRadius * 0.66F);
		ring(0.06F, noseRadius, 0.16F, tailRadius, paint.body, 0, 0);
		ring(0.16F, tailRadius, stage, radius, paint.body, 0, 0);
		ring(stage, radius, stage + 0.022F, radius, paint.band, 0, 0);
		// STEPPED noses narrow the upper body to 0.80 * radius before the nose starts.
		float shoulderRadius = radius * (nose == Nose.STEPPED ? 0.80F : 0.95F);
		ring(stage + 0.022F, radius, shoulder - 0.045F, shoulderRadius, paint.body, 0, 0);
		ring(shoulder - 0.045F, shoulderRadius, shoulder, shoulderRadius, paint.band, 0, 0);

		// t is the height fraction left above the shoulder. Each nose case splits it into rings
		// that end at 1.0 with radius 0, which closes the tip. Example, Redstone CONE: t = 0.24,
		// so one ring runs from y 4.94 to 6.5 with radius 0.4085 → 0.
		float t = 1.0F - shoulder;
		switch (nose) {
			case ROUNDED:
				ring(shoulder, shoulderRadius, shoulder + t*0.35F, shoulderRadius*0.87F, paint.nose, 0, 0);
				ring(shoulder + t*0.35F, shoulderRadius*0.87F, shoulder + t*0.75F, shoulderRadius*0.50F, paint.nose, 0, 0);
				ring(shoulder + t*0.75F, shoulderRadius*0.50F, 1.0F, 0, paint.nose, 0, 0);
				break;
			case BLUNT:
				ring(shoulder, shoulderRadius, shoulder + t*0.70F, shoulderRadius*0.62F, paint.nose, 0, 0);
				ring(shoulder + t*0.70F, shoulderRadius*0.62F, shoulder + t*0.93F, shoulderRadius*0.40F, paint.nose, 0, 0);
				ring(shoulder + t*0.93F, shoulderRadius*0.40F, 1.0F, 0, paint.nose, 0, 0);
				break;
			case TAPER:
				ring(shoulder, shoulderRadius, shoulder + t*0.55F, shoulderRadius*0.44F, paint.nose, 0, 0);
				ring(shoulder + t*0.55F, shoulderRadius*0.44F, 1.0F, 0, paint.nose, 0, 0);
				break;
			case CONE:
				ring(shoulder, shoulderRadius, 1.0F, 0, paint.nose, 0, 0);
				break;
			case STEPPED:
				ring(shoulder, shoulderRadius, shoulder + t*0.20F, shoulderRadius*0.61F, paint.band, 0, 0);
				ring(shoulder + t*0.20F, shoulderRadius*0.61F, shoulder + t*0.42F, shoulderRadius*0.61F, paint.nose, 0, 0);
				ring(shoulder + t*0.42F, shoulderRadius*0.61F, 1.0F, 0, paint.nose, 0, 0);
				break;
			case BICONIC:
				ring(shoulder, shoulderRadius, shoulder + t*0.38F, shoulderRadius*0.52F, paint.nose, 0, 0);
				ring(shoulder + t*0.38F, shoulderRadius*0.52F, 1.0F, 0, paint.band, 0, 0);
				break;
			case GLIDER:
				glider(shoulder, shoulderRadius);
				break;
		}

		switch (tail) {
			// fins arguments are count, root, front and span, where span is a multiple of radius.
			case FINS: fins(4, 0.055F, 0.31F, 1.95F); break;
			case CLIPPED_FINS: fins(4, 0.09F, 0.19F, 1.55F); break;
			// Four small fins at the base plus two large wings around mid-height.
			case WINGS: fins(4, 0.06F, 0.23F, 1.72F); fins(2, 0.35F, 0.60F, 3.90F); break;
			case BOOSTERS:
				for(int i = 0; i < 4; ++i) {
					// i = 0..3 places the boosters at +x, +z, -x and -z, each 1.22 * radius from
					// the axis.
					float x = i % 2 == 0 ? radius * (i == 0 ? 1.22F : -1.22F) : 0;
					float z = i % 2 == 1 ? radius * (i == 1 ? 1.22F : -1.22F) : 0;
					ring(0.02F, radius*0.72F, 0.16F, radius*0.86F, paint.band, x, z);
					ring(0.16F, radius*0.86F, 0.53F, radius*0.24F, paint.body, x, z);
					ring(0.53F, radius*0.24F, 0.60F, 0, paint.body, x, z);
				}
				break;
			default: break;
		}
	}

	private void ring(float y0, float r0, float y1, float r1, int color, float ox, float oz) {
		// Y component of the side normal: the radius drop per unit of vertical length. Every call
		// passes y1 > y0. Example, Redstone cone: (0.4085 - 0) / 1.56 ≈ 0.26.
		float slope = (r0 - r1) / ((y1 - y0) * height);
		GL11.glBegin(GL11.GL_QUADS);
		for(int i = 0; i < SIDES; ++i) {
			// For TEST_PATTERN, segments 3–5 and 9–11 take the band colour, giving alternating
			// quarters; the nozzle is excluded.
			color(paint == Paint.TEST_PATTERN && color != Paint.NOZZLE && ((i / 3) % 2) == 1 ? paint.band : color);
			double a = 2.0 * Math.PI * i / SIDES;
			double b = 2.0 * Math.PI * (i + 1) / SIDES;
			// The normal uses the mid-angle of the segment, so each quad is flat-shaded.
			GL11.glNormal3d(Math.cos((a + b) * 0.5), slope, Math.sin((a + b) * 0.5));
			// ox and oz shift the ring off the axis; only the boosters pass non-zero values.
			GL11.glVertex3d(ox + r0 * Math.cos(a), y0 * height, oz + r0 * Math.sin(a));
			GL11.glVertex3d(ox + r1 * Math.cos(a), y1 * height, oz + r1 * Math.sin(a));
			GL11.glVertex3d(ox + r1 * Math.cos(b), y1 * height, oz + r1 * Math.sin(b));
			GL11.glVertex3d(ox + r0 * Math.cos(b), y0 * height, oz + r0 * Math.sin(b));
		}
		GL11.glEnd();
	}

	private void cap(float size) {
		// A downward-facing disc closes the nozzle bottom at y = 0. The loop runs to SIDES
		// inclusive so the fan's last vertex repeats the first.
		color(0x24262A);
		GL11.glNormal3f(0, -1, 0);
		GL11.glBegin(GL11.GL_TRIANGLE_FAN);
		GL11.glVertex3f(0, 0, 0);
		for(int i = 0; i <= SIDES; ++i) {
			double a = 2.0 * Math.PI * i / SIDES;
			GL11.glVertex3d(size * Math.cos(a), 0.0, size * Math.sin(a));
		}
		GL11.glEnd();
	}

	/**
	 * Each fin is rotated evenly about Y. It runs radially from 0.80 * radius, inside the body
	 * surface so no gap shows, out to span * radius. The inner edge spans root..front, while the
	 * tip spans only 25%..48% of that range. Two quads offset by ±halfThickness meet at z = 0 on
	 * the outer edge, forming a wedge. Example V2: inner edge at y 0.32..1.80, tip at y
	 * 0.69..1.03.
	 */
	private void fins(int count, float root, float front, float span) {
		for(int i = 0; i < count; ++i) {
			GL11.glPushMatrix();
			GL11.glRotatef(i * 360.0F / count, 0, 1, 0);
			float inner = radius * 0.80F;
			float outer = radius * span;
			float rear = (root + (front - root) * 0.25F) * height;
			float middle = (root + (front - root) * 0.48F) * height;
			float halfThickness = radius * 0.07F;
			color(paint.body);
			GL11.glBegin(GL11.GL_QUADS);
			for(int side = -1; side <= 1; side += 2) {
				GL11.glNormal3f(0, 0, side);
				GL11.glVertex3f(inner, root * height, side * halfThickness);
				GL11.glVertex3f(outer, rear, 0);
				GL11.glVertex3f(outer, middle, 0);
				GL11.glVertex3f(inner, front * height, side * halfThickness);
			}
			GL11.glEnd();
			GL11.glPopMatrix();
		}
	}

	private void glider(float y, float r) {
		// After a short cone, a flat delta wing runs from ±1.45r at the shoulder to ±0.14r at the
		// tip. It is thick at the base and thin at the tip, and side triangles close its edges.
		float length = (1.0F - y) * height;
		float base = y * height;
		ring(y, r, y + (1 - y) * 0.28F, r * 0.18F, paint.band, 0, 0);
		for(int side = -1; side <= 1; side += 2) {
			// The upper face takes the nose colour and the lower face the band colour.
			color(side == 1 ? paint.nose : paint.band);
			GL11.glNormal3f(0, 0.3F, side);
			GL11.glBegin(GL11.GL_QUADS);
			GL11.glVertex3f(-r * 1.45F, base, side * r * 0.18F);
			GL11.glVertex3f(r * 1.45F, base, side * r * 0.18F);
			GL11.glVertex3f(r * 0.14F, base + length, 0);
			GL11.glVertex3f(-r * 0.14F, base + length, 0);
			GL11.glEnd();
			color(paint.body);
			GL11.glNormal3f(side, 0.2F, 0);
			GL11.glBegin(GL11.GL_TRIANGLES);
			GL11.glVertex3f(side * r * 1.45F, base, -r * 0.18F);
			GL11.glVertex3f(side * r * 1.45F, base, r * 0.18F);
			GL11.glVertex3f(side * r * 0.14F, base + length, 0);
			GL11.glEnd();
		}
	}

	private static void color(int rgb) {
		// The byte casts keep the low 8 bits of each channel, and glColor3ub reads them as
		// unsigned.
		GL11.glColor3ub((byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb);
	}
}
