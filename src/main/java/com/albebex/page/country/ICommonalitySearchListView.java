/*
 * Receives the country list, the letter-bar entries and the search results that the presenter
 * forwards from the model.
 */
package com.albebex.page.country;

import com.albebex.framewrok.mvp.IBaseView;

import java.util.List;

public interface ICommonalitySearchListView extends IBaseView {
  public void onGetCountryList(List<CommonalitySearchListInfo> countryInfoList);

  public void onGetLetterBarList(List<String> letterList);

  public void onSearchComplete(List<CommonalitySearchListInfo> searchCountryInfoList);

}
