/*
 * Binds rankings_label and rowContainer of SBRankingsFragmentWear to the rankings text and first
 * container views in the given source, and reset nulls both.
 */
package us.soldatix.stepbot.Fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBRankingsFragmentWear$$ViewInjector<T extends us.soldatix.stepbot.Fragments.SBRankingsFragmentWear> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Both lookups are required, so each layout variant the fragment inflates must contain these
    // two ids.
    view = finder.findRequiredView(source, R.id.sb_rankings_text, "field 'rankings_label'");
    target.rankings_label = finder.castView(view, R.id.sb_rankings_text, "field 'rankings_label'");
    view = finder.findRequiredView(source, R.id.sb_rankings_container_1, "field 'rowContainer'");
    target.rowContainer = finder.castView(view, R.id.sb_rankings_container_1, "field 'rowContainer'");
  }

  @Override public void reset(T target) {
    target.rankings_label = null;
    target.rowContainer = null;
  }
}
