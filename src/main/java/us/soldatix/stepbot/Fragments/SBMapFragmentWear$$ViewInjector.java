package us.soldatix.stepbot.Fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import us.soldatix.stepbot.R;

public class SBMapFragmentWear$$ViewInjector<T extends us.soldatix.stepbot.Fragments.SBMapFragmentWear> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws if an id is missing, so injection fails instead of leaving a field
    // null.
    view = (View) finder.findRequiredView(source, R.id.sb_map_indicator, "field 'map_indicator'");
    target.map_indicator = (android.widget.ImageButton) finder.castView(view, R.id.sb_map_indicator, "field 'map_indicator'");
    view = (View) finder.findRequiredView(source, R.id.sb_map_background, "field 'sb_map_background'");
    target.sb_map_background = (android.widget.ImageView) finder.castView(view, R.id.sb_map_background, "field 'sb_map_background'");
    view = (View) finder.findRequiredView(source, R.id.sb_map_image, "field 'sb_map_image'");
    target.sb_map_image = (android.widget.ImageView) finder.castView(view, R.id.sb_map_image, "field 'sb_map_image'");
    view = (View) finder.findRequiredView(source, R.id.sb_map_indicator_container, "field 'map_indicator_container'");
    target.map_indicator_container = (android.widget.RelativeLayout) finder.castView(view, R.id.sb_map_indicator_container, "field 'map_indicator_container'");
    view = (View) finder.findRequiredView(source, R.id.sb_map_text, "field 'map_text'");
    target.map_text = (android.widget.TextView) finder.castView(view, R.id.sb_map_text, "field 'map_text'");
  }

  @Override public void reset(T target) {
    // Clearing the references lets the views be released after reset.
    target.map_indicator = null;
    target.sb_map_background = null;
    target.sb_map_image = null;
    target.map_indicator_container = null;
    target.map_text = null;
  }
}
