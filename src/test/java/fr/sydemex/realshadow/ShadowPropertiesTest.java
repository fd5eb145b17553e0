/*
 * Pins the numbers of ShadowProperties in each mode by setting its static flags in turn and
 * reading depth, blur, offset and opacity back. The flags are shared static state, so they are
 * reset before the naive checks and again after the test.
 */
package fr.sydemex.realshadow;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The depth, blur, offset and opacity rules that the shadow modes rest on.
 */
class ShadowPropertiesTest {

	@AfterEach
	void naiveMode() {
		ShadowProperties.trueShadows = ShadowProperties.animated = ShadowProperties.strongShadows = false;
	}

	@Test
	void rulesInNaiveTrueAndStrongModes() {
		// Indexes 0, 2 and 4 of five frames give 0.8, 0.4 and 0, falling by 0.2 per index toward
		// the front; a single frame gets 0.25 rather than 0.
		assertEquals(0.8f, ShadowProperties.getDepth(0, 5), 1e-6);
		assertEquals(0.4f, ShadowProperties.getDepth(2, 5), 1e-6);
		assertEquals(0f, ShadowProperties.getDepth(4, 5), 1e-6);
		assertEquals(0.25f, ShadowProperties.getDepth(0, 1));

		naiveMode();
		// At depth 0.9 in naive mode, a true second argument cuts the blur from 10 to 2 and the
		// offset from 17 to 3.
		assertEquals(10, ShadowProperties.getShadowBlur(0.9f, false));
		assertEquals(2, ShadowProperties.getShadowBlur(0.9f, true));
		assertEquals(17, ShadowProperties.getShadowOffset(0.9f, false));
		assertEquals(3, ShadowProperties.getShadowOffset(0.9f, true));
		assertEquals(0.8f, ShadowProperties.getShadowOpacity(0.9f, false), 1e-6);
		assertEquals(0, ShadowProperties.getWindowOffset(0.5f));

		ShadowProperties.trueShadows = true;
		assertEquals(1, ShadowProperties.getShadowBlur(0f, false));
		assertEquals(20, ShadowProperties.getShadowBlur(1f, true));
		assertEquals(18, ShadowProperties.getShadowOffset(0.5f, false));
		assertEquals(1f, ShadowProperties.getShadowOpacity(0f, false), 1e-6);
		assertEquals(0.6f, ShadowProperties.getShadowOpacity(1f, false), 1e-6);
		// The window offset stays 0 with true shadows alone and becomes 3 at depth 0.5 only once
		// animated is on.
		assertEquals(0, ShadowProperties.getWindowOffset(0.5f));
		ShadowProperties.animated = true;
		assertEquals(3, ShadowProperties.getWindowOffset(0.5f));

		assertEquals(0.3f, ShadowProperties.getOverallShadowOpacity());
		ShadowProperties.strongShadows = true;
		assertEquals(0.7f, ShadowProperties.getOverallShadowOpacity());
		// A negative depth still gives full opacity, 1.
		assertEquals(1f, ShadowProperties.getShadowOpacity(-0.5f, false), 1e-6);
	}
}
