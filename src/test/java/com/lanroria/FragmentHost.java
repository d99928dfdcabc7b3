package com.lanroria;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import org.robolectric.Robolectric;

/** A plain activity of the tests' that shows one fragment, for screens that nothing in the app shows. */
public class FragmentHost extends FragmentActivity {

	/** Shows the fragment, with these arguments, in R.id.frame_fragment_content, where the sign-up fragments add their next steps. */
	public static FragmentHost show(Class<? extends Fragment> fragment, Bundle arguments) {
		// The class name travels as a string; onCreate builds the fragment from it.
		Intent intent = new Intent().putExtra("fragment", fragment.getName()).putExtra("arguments", arguments);
		return Robolectric.buildActivity(FragmentHost.class, intent).setup().get();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the fragment's views inflate with the app's
		// theme attributes.
		setTheme(R.style.AppTheme);
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setId(R.id.frame_fragment_content);
		setContentView(frame);
		// After recreation the fragment manager restores the fragment itself; adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"), getIntent().getBundleExtra("arguments"));
			// commitNow, so the fragment's view exists when show returns.
			getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment_content, fragment).commitNow();
		}
	}
}
