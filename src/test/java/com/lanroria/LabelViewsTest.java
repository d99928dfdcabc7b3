/*
 * Builds the label views straight on the application context, with no activity, and checks their
 * compound drawables: the left one for a label that is set, emptied and then taken away, and the
 * right one for a clear button that is swapped. GraphicsMode NATIVE makes Robolectric use its
 * native graphics.
 */
package com.lanroria;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import me.evdanor.android.labeltext.LabelClearTextView;
import me.evdanor.android.labeltext.LabelMultiAutoCompleteTextView;
import me.evdanor.android.labeltext.LabelTextView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The label views that no screen shows yet: a label set, emptied and taken away; a clear button swapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabelViewsTest {

	@Test
	public void aLabelCanBeEmptiedAndTakenAway() {
		LabelTextView text = new LabelTextView(RuntimeEnvironment.getApplication());
		text.setLabel("姓名");
		// getCompoundDrawables returns left, top, right and bottom, so index 0 is where the label
		// is drawn.
		assertNotNull(text.getCompoundDrawables()[0]);
		text.setLabel("");
		// An empty label is set before null so that both calls run, but only the state after null
		// is asserted.
		text.setLabel(null);
		assertNull(text.getCompoundDrawables()[0]);

		LabelMultiAutoCompleteTextView tags = new LabelMultiAutoCompleteTextView(RuntimeEnvironment.getApplication());
		tags.setLabel("标签");
		assertNotNull(tags.getCompoundDrawables()[0]);
		tags.setLabel("");
		tags.setLabel(null);
		assertNull(tags.getCompoundDrawables()[0]);
	}

	@Test
	public void aNewClearButtonReplacesTheOneShowing() {
		LabelClearTextView text = new LabelClearTextView(RuntimeEnvironment.getApplication());
		text.setText("13800000001");
		// A gray drawable is set first, so the red one below replaces a clear button that is
		// already set.
		text.setClearDrawable(new ColorDrawable(Color.GRAY));
		Drawable clear = new ColorDrawable(Color.RED);
		text.setClearDrawable(clear);
		// Index 2 is the right drawable; assertSame requires the very instance passed in.
		assertSame(clear, text.getCompoundDrawables()[2]);
	}
}
