package vng.com.sdk.internal.core.ui.fragments.webview.vgsdk;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.ResumeTokenStore;

public final class DataModelFactory implements Factory<VgsdkViewModel> {
  private final Provider<ResumeTokenStore> dataProvider;

  public DataModelFactory(Provider<ResumeTokenStore> dataProvider) {
    this.dataProvider = dataProvider;
  }

  /**
   * Every call builds a new view model and reads the store from the provider at that moment.
   */
  @Override
  public VgsdkViewModel get() {
    return new VgsdkViewModel(dataProvider.get());
  }

  public static DataModelFactory create(Provider<ResumeTokenStore> dataProvider) {
    return new DataModelFactory(dataProvider);
  }

  /**
   * Same construction, for callers that already hold a store.
   */
  public static VgsdkViewModel newInstance(ResumeTokenStore resumeTokenStore) {
    return new VgsdkViewModel(resumeTokenStore);
  }
}
