/*
 * Data-binding mapper of the CT commons layouts, in the form the build generates: it maps the
 * metro banner and the promo-cash strip layouts to their bindings by the root view's layout tag.
 */
package com.jalrono.ct.commons;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrono.ct.commons.databinding.MetroBannerBindingImpl;
import com.jalrono.ct.commons.databinding.RsCashbackStripBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so 0 means
   * the layout is not one of these two.
   */
  private static final int LAYOUT_NONTRANSSDKFRAGMENTRSCASHBACKSTRIP = 1;

  private static final int LAYOUT_NTSMETROBANNERFRAGMENT = 2;

  /**
   * Resource layout id to the internal number that selects the switch case in getDataBinder.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.non_trans_sdk_fragment_rs_cashback_strip, LAYOUT_NONTRANSSDKFRAGMENTRSCASHBACKSTRIP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.nts_metro_banner_fragment, LAYOUT_NTSMETROBANNERFRAGMENT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id that is not in the lookup gives 0 and falls through to null.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The binding is picked by the root view's tag, so a root without a tag cannot be resolved.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_NONTRANSSDKFRAGMENTRSCASHBACKSTRIP: {
          // Only this exact tag string is accepted; any other tag on this layout throws.
          if ("layout/non_trans_sdk_fragment_rs_cashback_strip_0".equals(tag)) {
            return new RsCashbackStripBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for non_trans_sdk_fragment_rs_cashback_strip is invalid. Received: " + tag);
        }
        case  LAYOUT_NTSMETROBANNERFRAGMENT: {
          if ("layout/nts_metro_banner_fragment_0".equals(tag)) {
            return new MetroBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for nts_metro_banner_fragment is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Neither layout has a binding over several root views, so every input returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse lookup from tag string to layout id; an unknown tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name here; every other id gives null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is returned as this mapper's only dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerLayoutIdLookup {
    /**
     * Filled by the nested class's static block, which runs on first access, i.e. the first
     * getLayoutId call with a non-null tag.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/non_trans_sdk_fragment_rs_cashback_strip_0", R.layout.non_trans_sdk_fragment_rs_cashback_strip);
      sKeys.put("layout/nts_metro_banner_fragment_0", R.layout.nts_metro_banner_fragment);
    }
  }
}
