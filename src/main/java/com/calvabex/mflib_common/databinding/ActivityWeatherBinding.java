/*
 * Binds the activity_weather layout to typed view references and to two bindable variables: a
 * WeatherViewModel and a DataBindingCallback. The static inflate and bind factories pass the
 * layout id to ViewDataBinding, which builds the concrete subclass. That subclass supplies every
 * view to the protected constructor, and the constructor stores each one in a final field. Code
 * that uses the binding reads those fields directly. It sets the view model and the callback
 * through the abstract setters, which the subclass implements, and reads them back through the
 * getters here.
 */
package com.calvabex.mflib_common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvabex.mflib_common.R;
import com.calvabex.presenter.DataBindingCallback;
import com.calvabex.viewmodels.WeatherViewModel;

/**
 * Abstract because the setters for the bound variables and the rebinding work live in the subclass
 * that the factories return. Callers never construct it directly; they get an instance from
 * inflate or bind.
 */
public abstract class ActivityWeatherBinding extends ViewDataBinding {
  /**
   * Each view field is final and assigned exactly once, in the constructor, so a field cannot be
   * pointed at a different view after construction. The NonNull marks describe what callers
   * expect, but the constructor itself does no null checks.
   */
  @NonNull
  public final AppCompatTextView adHint;

  @NonNull
  public final ConstraintLayout constraintViewInsideScroller;

  @NonNull
  public final AppCompatTextView curCondition;

  @NonNull
  public final AppCompatImageView curConditionImg;

  @NonNull
  public final ConstraintLayout currentConditionContainer;

  @NonNull
  public final AppCompatTextView day;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView detailForecast;

  @NonNull
  public final AppCompatTextView detailForecastTitle;

  /**
   * Plain View fields such as this one and the numbered dividers are typed only as View. Casting
   * them to a more specific widget class depends on the layout, not on this class.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView doneBtn;

  @NonNull
  public final ConstraintLayout dopplerHolder;

  @NonNull
  public final AppCompatImageView dopplerImage;

  @NonNull
  public final AppCompatTextView dopplerTitle;

  @NonNull
  public final AppCompatTextView dopplerTitleHyperlink;

  @NonNull
  public final AppCompatTextView feelsLike;

  @NonNull
  public final View fifthDivider;

  @NonNull
  public final View firstDivider;

  @NonNull
  public final View fourthDivider;

  @NonNull
  public final FrameLayout fullScreenplayerHolder;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final AppCompatImageView headerImage;

  /**
   * Distinct from hourlyForecast just below. This field is a text view and that one is the
   * RecyclerView. A change to one name must not be applied to the other.
   */
  @NonNull
  public final AppCompatTextView hourleyForecast;

  /**
   * RecyclerView for the hourly list; weeklyForecast is the matching list for the week. Both need
   * an adapter and layout manager set by the caller before they show rows.
   */
  @NonNull
  public final RecyclerView hourlyForecast;

  @NonNull
  public final ConstraintLayout hourlyForecastContainer;

  @NonNull
  public final AppCompatTextView humidity;

  @NonNull
  public final AppCompatTextView icontrolRadar;

  @NonNull
  public final AppCompatTextView icontrolRadarHyperlink;

  @NonNull
  public final AppCompatImageView icontrolRadarImage;

  @NonNull
  public final AppCompatTextView location;

  @NonNull
  public final RelativeLayout locationNameHolder;

  @NonNull
  public final ProgressBar mainProgress;

  @NonNull
  public final AppCompatImageView manageWeatherAlert;

  @NonNull
  public final ConstraintLayout mapCenterHolder;

  @NonNull
  public final AppCompatTextView mapCenterHyperlink;

  @NonNull
  public final AppCompatImageView mapCenterImage;

  @NonNull
  public final AppCompatTextView mapCenterTitle;

  @NonNull
  public final AppCompatTextView minMax;

  @NonNull
  public final View paddingView;

  @NonNull
  public final ConstraintLayout parentConstraintView;

  @NonNull
  public final AppCompatImageView playIcon;

  @NonNull
  public final AppCompatImageView playIconDoppler;

  /**
   * Like precipitation below, this is a separate text view. Both exist side by side in the layout,
   * so each must be updated on its own.
   */
  @NonNull
  public final AppCompatTextView precip;

  @NonNull
  public final AppCompatTextView precipitation;

  @NonNull
  public final AppCompatTextView pressure;

  @NonNull
  public final ConstraintLayout radarHolder;

  /**
   * Four guidelines given consecutive numbers; each is a separate field with no array or index
   * tying them together.
   */
  @NonNull
  public final Guideline recyclerViewGuideline1;

  @NonNull
  public final Guideline recyclerViewGuideline2;

  @NonNull
  public final Guideline recyclerViewGuideline3;

  @NonNull
  public final Guideline recyclerViewGuideline4;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final NestedScrollView scroller;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final View secondDivider;

  @NonNull
  public final View sixth;

  @NonNull
  public final AppCompatTextView temp;

  @NonNull
  public final AppCompatTextView tempret;

  @NonNull
  public final View thirdDivider;

  @NonNull
  public final ConstraintLayout videoForecastHolder;

  @NonNull
  public final RelativeLayout videoForecastLayout;

  @NonNull
  public final AppCompatImageView videoForecastThumbnail;

  @NonNull
  public final AppCompatTextView videoForecastTitle;

  @NonNull
  public final ProgressBar videoLoading;

  @NonNull
  public final AppCompatButton viewMoreBtn;

  @NonNull
  public final FrameLayout weatherAdContainer;

  @NonNull
  public final ConstraintLayout weatherHeader;

  @NonNull
  public final RecyclerView weeklyForecast;

  @NonNull
  public final ConstraintLayout weeklyForecastContainer;

  @NonNull
  public final AppCompatTextView weeklyForecastTitle;

  @NonNull
  public final AppCompatTextView wind;

  @NonNull
  public final AppCompatTextView windDirection;

  @NonNull
  public final AppCompatTextView windSpeed;

  /**
   * Backing field for the view model variable. It is read by getViewModel and written only through
   * the subclass's setViewModel, which also triggers the bound expressions to refresh.
   */
  @Bindable
  protected WeatherViewModel mViewModel;

  /**
   * Backing field for the callback variable, with the same pattern as mViewModel: read here,
   * written by the subclass setter.
   */
  @Bindable
  protected DataBindingCallback mCallback;

  /**
   * The parameter order must match the field order the subclass passes. Swapping two arguments of
   * the same type, such as two AppCompatTextView views, would compile but bind the wrong views.
   */
  protected ActivityWeatherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView adHint, ConstraintLayout constraintViewInsideScroller,
      AppCompatTextView curCondition, AppCompatImageView curConditionImg,
      ConstraintLayout currentConditionContainer, AppCompatTextView day,
      AppCompatTextView description, AppCompatTextView detailForecast,
      AppCompatTextView detailForecastTitle, View divider, AppCompatTextView doneBtn,
      ConstraintLayout dopplerHolder, AppCompatImageView dopplerImage,
      AppCompatTextView dopplerTitle, AppCompatTextView dopplerTitleHyperlink,
      AppCompatTextView feelsLike, View fifthDivider, View firstDivider, View fourthDivider,
      FrameLayout fullScreenplayerHolder, Guideline guideline2, AppCompatImageView headerImage,
      AppCompatTextView hourleyForecast, RecyclerView hourlyForecast,
      ConstraintLayout hourlyForecastContainer, AppCompatTextView humidity,
      AppCompatTextView icontrolRadar, AppCompatTextView icontrolRadarHyperlink,
      AppCompatImageView icontrolRadarImage, AppCompatTextView location,
      RelativeLayout locationNameHolder, ProgressBar mainProgress,
      AppCompatImageView manageWeatherAlert, ConstraintLayout mapCenterHolder,
      AppCompatTextView mapCenterHyperlink, AppCompatImageView mapCenterImage,
      AppCompatTextView mapCenterTitle, AppCompatTextView minMax, View paddingView,
      ConstraintLayout parentConstraintView, AppCompatImageView playIcon,
      AppCompatImageView playIconDoppler, AppCompatTextView precip,
      AppCompatTextView precipitation, AppCompatTextView pressure,
      ConstraintLayout radarHolder, Guideline recyclerViewGuideline1,
      Guideline recyclerViewGuideline2, Guideline recyclerViewGuideline3,
      Guideline recyclerViewGuideline4, SwipeRefreshLayout refreshLayout,
      NestedScrollView scroller, AppCompatImageView searchIcon, View secondDivider, View sixth,
      AppCompatTextView temp, AppCompatTextView tempret, View thirdDivider,
      ConstraintLayout videoForecastHolder, RelativeLayout videoForecastLayout,
      AppCompatImageView videoForecastThumbnail, AppCompatTextView videoForecastTitle,
      ProgressBar videoLoading, AppCompatButton viewMoreBtn, FrameLayout weatherAdContainer,
      ConstraintLayout weatherHeader, RecyclerView weeklyForecast,
      ConstraintLayout weeklyForecastContainer, AppCompatTextView weeklyForecastTitle,
      AppCompatTextView wind, AppCompatTextView windDirection, AppCompatTextView windSpeed) {
    // The superclass takes the binding component, the root view, and the count of local observable
    // fields the binding tracks. It must run before the field assignments, as Java requires.
    super(_bindingComponent, _root, _localFieldCount);
    this.adHint = adHint;
    this.constraintViewInsideScroller = constraintViewInsideScroller;
    this.curCondition = curCondition;
    this.curConditionImg = curConditionImg;
    this.currentConditionContainer = currentConditionContainer;
    this.day = day;
    this.description = description;
    this.detailForecast = detailForecast;
    this.detailForecastTitle = detailForecastTitle;
    this.divider = divider;
    this.doneBtn = doneBtn;
    this.dopplerHolder = dopplerHolder;
    this.dopplerImage = dopplerImage;
    this.dopplerTitle = dopplerTitle;
    this.dopplerTitleHyperlink = dopplerTitleHyperlink;
    this.feelsLike = feelsLike;
    this.fifthDivider = fifthDivider;
    this.firstDivider = firstDivider;
    this.fourthDivider = fourthDivider;
    this.fullScreenplayerHolder = fullScreenplayerHolder;
    this.guideline2 = guideline2;
    this.headerImage = headerImage;
    this.hourleyForecast = hourleyForecast;
    this.hourlyForecast = hourlyForecast;
    this.hourlyForecastContainer = hourlyForecastContainer;
    this.humidity = humidity;
    this.icontrolRadar = icontrolRadar;
    this.icontrolRadarHyperlink = icontrolRadarHyperlink;
    this.icontrolRadarImage = icontrolRadarImage;
    this.location = location;
    this.locationNameHolder = locationNameHolder;
    this.mainProgress = mainProgress;
    this.manageWeatherAlert = manageWeatherAlert;
    this.mapCenterHolder = mapCenterHolder;
    this.mapCenterHyperlink = mapCenterHyperlink;
    this.mapCenterImage = mapCenterImage;
    this.mapCenterTitle = mapCenterTitle;
    this.minMax = minMax;
    this.paddingView = paddingView;
    this.parentConstraintView = parentConstraintView;
    this.playIcon = playIcon;
    this.playIconDoppler = playIconDoppler;
    this.precip = precip;
    this.precipitation = precipitation;
    this.pressure = pressure;
    this.radarHolder = radarHolder;
    this.recyclerViewGuideline1 = recyclerViewGuideline1;
    this.recyclerViewGuideline2 = recyclerViewGuideline2;
    this.recyclerViewGuideline3 = recyclerViewGuideline3;
    this.recyclerViewGuideline4 = recyclerViewGuideline4;
    this.refreshLayout = refreshLayout;
    this.scroller = scroller;
    this.searchIcon = searchIcon;
    this.secondDivider = secondDivider;
    this.sixth = sixth;
    this.temp = temp;
    this.tempret = tempret;
    this.thirdDivider = thirdDivider;
    this.videoForecastHolder = videoForecastHolder;
    this.videoForecastLayout = videoForecastLayout;
    this.videoForecastThumbnail = videoForecastThumbnail;
    this.videoForecastTitle = videoForecastTitle;
    this.videoLoading = videoLoading;
    this.viewMoreBtn = viewMoreBtn;
    this.weatherAdContainer = weatherAdContainer;
    this.weatherHeader = weatherHeader;
    this.weeklyForecast = weeklyForecast;
    this.weeklyForecastContainer = weeklyForecastContainer;
    this.weeklyForecastTitle = weeklyForecastTitle;
    this.wind = wind;
    this.windDirection = windDirection;
    this.windSpeed = windSpeed;
  }

  /**
   * The subclass stores the value in mViewModel and schedules a rebind. Passing null is allowed,
   * and the bound expressions then see no model.
   */
  public abstract void setViewModel(@Nullable WeatherViewModel viewModel);

  /**
   * Returns null until setViewModel has been called, or after it was called with null.
   */
  @Nullable
  public WeatherViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The subclass stores the value in mCallback, following the same rules as setViewModel.
   */
  public abstract void setCallback(@Nullable DataBindingCallback callback);

  /**
   * Returns null until a callback has been set.
   */
  @Nullable
  public DataBindingCallback getCallback() {
    return mCallback;
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default binding component from DataBindingUtil, so callers do not need
    // to pass one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.activity_weather. If root is non-null and attachToRoot is true, the
    // inflated tree is added to root. If root is non-null but attachToRoot is false, root only
    // provides layout parameters.
    return ViewDataBinding.<ActivityWeatherBinding>inflateInternal(inflater, R.layout.activity_weather, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload also falls back to the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityWeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with a null root and attachToRoot false. The view comes back detached and without
    // parent layout parameters, and the caller must add it to a container, for example with
    // setContentView.
    return ViewDataBinding.<ActivityWeatherBinding>inflateInternal(inflater, R.layout.activity_weather, null, false, component);
  }

  public static ActivityWeatherBinding bind(@NonNull View view) {
    // Binds to a view that already exists instead of inflating a new one, again using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityWeatherBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the activity_weather layout id so the superclass can pick the matching binding for
    // this view. The result is cast to this type, so the view should be the root of that layout.
    return (ActivityWeatherBinding)bind(component, view, R.layout.activity_weather);
  }
}
