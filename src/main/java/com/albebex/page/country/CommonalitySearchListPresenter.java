/*
 * Presenter between the country list screen and its model. The constructor creates a
 * CommonalitySearchListModelImpl and registers itself as that model's callback. search and
 * requestCountry forward straight to the model, and the model's three callback results pass
 * unchanged to the view. It keeps no state besides the model.
 */
package com.albebex.page.country;

import com.albebex.framewrok.mvp.BasePresenter;

import java.util.List;

public class CommonalitySearchListPresenter extends BasePresenter<ICommonalitySearchListView> implements ICommonalitySearchListPresenter,
    ICommonalitySearchListModel.Callback<CommonalitySearchListInfo> {
  private ICommonalitySearchListModel mModel = null;

  public CommonalitySearchListPresenter(ICommonalitySearchListView view) {
    super(view);
    mModel = new CommonalitySearchListModelImpl();
    // Registering in the constructor, before search or requestCountry can be called, gives the
    // results of the first request a receiver.
    mModel.setCallback(this);
  }

  @Override
  public void search(CharSequence keyword) {
    mModel.search(keyword);
  }

  @Override
  public void requestCountry(String... strs) {
    mModel.requestCountryList(strs);
  }

  @Override
  public void onGetCountryList(List<CommonalitySearchListInfo> countryInfoList) {
    mView.onGetCountryList(countryInfoList);
  }

  @Override
  public void onGetLetterBarList(List<String> letterBarList) {
    mView.onGetLetterBarList(letterBarList);
  }

  @Override
  public void onSearchComplete(List<CommonalitySearchListInfo> searchCountryInfoList) {
    mView.onSearchComplete(searchCountryInfoList);
  }
}
