package fr.sydemex.realshadow;

public class ShadowProperties {

	public static boolean trueShadows = false; //No true shadows by default
	public static boolean animated = false; 

	public static boolean strongShadows = false; //shadows with high opacity

	static float minDepth = 0f;

	/**
	 * The frame at zorder 0 gets the largest depth, 1 - 1/count, and the last one gets minDepth.
	 * With count 5: 0.8, 0.6, 0.4, 0.2, 0. A single window gets 0.25.
	 */
	public static float getDepth(int zorder, int count) {
		if (count <= 1) {
			return 0.25f;
		}
		float maxDepth = 1 - 1f / count;
		return maxDepth + (minDepth - maxDepth) * ((float) zorder / (count - 1));
	}

	public static float getInitialWindowDepth() {
		return -0.5f;
	}

	/** get mouse depth */
	public static float getMouseCursorDepth() {
		return -0.02f;
	}

	/** 
	 * get the shadow blur radius
	 * @param reldepth [0, 1] 0= ambiant shadow of this window, 1= this ambiant shadow plus window clipping effect
	 * @param isMouseCursor is this a mouse cursor ? in which case, it has a different
	 * blur and offset.
	 */
	public static int getShadowBlur(float reldepth, boolean isMouseCursor){
		int maxBlur = 20; 
		if (trueShadows) {
			// Never below 1 px; at reldepth 1 the radius is 20. Without trueShadows the blur is
			// fixed: 10 for windows, 2 for the cursor.
			return Math.max(1, Math.round(maxBlur * reldepth));
		} else {
			if (isMouseCursor) {
				return maxBlur / 8;
			} else {
				return maxBlur / 2;//constant shadow blur
			}
		} 
	}

	public static int getShadowOffset(float reldepth, boolean isMouseCursor) {
		int maxOffset = 35;
		if (trueShadows) {
			// reldepth 0.5 gives 18 px (17.5 rounded). The fixed values are 17 for windows and 3
			// for the cursor, through integer division.
			return Math.round(maxOffset * reldepth); //max offset
		} else {
			if (isMouseCursor) {
				return maxOffset / 10;
			} else {
				return maxOffset / 2;//constant smallshadow
			}
		}
	}

	/** 
	 * @return compute offset of the given window, depending on this window's depth
	 * @param depth of this window
	 */
	public static int getWindowOffset(float depth) {
		float maxOffset = 6;
		if (trueShadows && animated) {
			return Math.round(maxOffset * depth); //max offset
		} else {
			return 0; //constant offset
		}
	}

	public static float getShadowOpacity(float reldepth, boolean isMouseCursor) {
		float maxOpacity  = 1.f;
		float minOpacity  = 0.6f;

		float op;
		if (trueShadows) {
			// Opacity falls linearly from 1 at reldepth 0 to 0.6 at reldepth 1; the fixed value is
			// 0.8.
			op = maxOpacity + (minOpacity - maxOpacity) * reldepth;
		} else {
			op = (maxOpacity + minOpacity) / 2f; //constant shadow
		}

		if (strongShadows) {
			// Multiplying by 1 leaves op unchanged; only the cap at 1 applies.
			op = Math.min(1, op * 1.f);
		}
		return op;
	}

	/** 
	 * get the overall shadow opacity
	 */
	public static float getOverallShadowOpacity() {
		return (!strongShadows) ? 0.3f : 0.7f;
	}


}
