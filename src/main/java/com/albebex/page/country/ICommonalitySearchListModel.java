/*
 * Contract for the country data source. A caller registers a Callback, then calls
 * requestCountryList or search, and results come back through the callback's three methods instead
 * of as return values.
 */
package com.albebex.page.country;

import java.util.List;

public interface ICommonalitySearchListModel {
  public void setCallback(Callback callback);
  public void search(CharSequence keyword);
  public void requestCountryList(String... codes);
  public static interface Callback<T> {
    public void onGetCountryList(List<T> countryInfoList);
    public void onGetLetterBarList(List<String> letterBarList);
    public void onSearchComplete(List<T> searchCountryInfoList);
  }
}
