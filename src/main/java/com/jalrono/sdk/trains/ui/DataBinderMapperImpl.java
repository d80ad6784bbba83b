/*
 * Data-binding mapper of the trains SDK UI layouts, in the form the build generates: it maps the
 * insurance container divider layout to its binding by the root view's layout tag.
 */
package com.jalrono.sdk.trains.ui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrono.sdk.trains.ui.databinding.InsuranceContainerDividerLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * SparseIntArray.get answers 0 for an unknown key, so internal ids start at 1 to keep "not one
   * of ours" apart from a real layout.
   */
  private static final int LAYOUT_INSURANCECONTAINERDIVIDERLAYOUT = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    // Maps the layout's resource id to its internal id; getDataBinder switches on the internal id.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.insurance_container_divider_layout, LAYOUT_INSURANCECONTAINERDIVIDERLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id not in the lookup gives 0, which skips the tag check and falls through to null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The root view of a data-binding layout carries its layout tag; a view with no tag cannot
      // be matched and throws.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_INSURANCECONTAINERDIVIDERLAYOUT: {
          // Only the exact tag "layout/insurance_container_divider_layout_0" builds the binding;
          // any other tag throws IllegalArgumentException naming the tag it received.
          if ("layout/insurance_container_divider_layout_0".equals(tag)) {
            return new InsuranceContainerDividerLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for insurance_container_divider_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Both branches return null, so this mapper never builds a binding from several root views.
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
    // The reverse of getDataBinder's tag check: a tag string maps to a layout resource id, and a
    // null or unknown tag maps to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 has a name here, "_all"; every other id gives null.
    return localId == 0 ? "_all" : null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters mapper is listed as this mapper's single dependency.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * This holder class fills its map the first time getLayoutId touches it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/insurance_container_divider_layout_0", R.layout.insurance_container_divider_layout);
    }
  }
}
