/*
 * Presenter operations the screen uses: load country data and search it by keyword.
 */
package com.albebex.page.country;

public interface ICommonalitySearchListPresenter {

  public void search(CharSequence keyword);

  /**
   * 请求国家列表
   * @param countryData 国家列表数据
   */
  public void requestCountry(String... countryData);

}
