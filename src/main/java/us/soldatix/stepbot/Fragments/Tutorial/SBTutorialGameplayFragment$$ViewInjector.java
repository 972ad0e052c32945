/*
 * Binds the continue button of the gameplay tutorial page. inject looks up continue_button as a
 * required view and casts it into the field, and reset nulls that field again.
 */
package us.soldatix.stepbot.Fragments.Tutorial;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBTutorialGameplayFragment$$ViewInjector<T extends us.soldatix.stepbot.Fragments.Tutorial.SBTutorialGameplayFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.continue_button, "field 'continueButton'");
    target.continueButton = finder.castView(view, R.id.continue_button, "field 'continueButton'");
  }

  @Override public void reset(T target) {
    target.continueButton = null;
  }
}
