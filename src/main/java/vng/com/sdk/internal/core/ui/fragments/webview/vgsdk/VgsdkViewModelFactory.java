/*
 * Builds VgsdkViewModel instances for Dagger: get resolves a ResumeTokenStore from its provider
 * and constructs a new view model around it, while newInstance skips the provider for callers that
 * already hold a store.
 */
package vng.com.sdk.internal.core.ui.fragments.webview.vgsdk;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.ResumeTokenStore;

public final class VgsdkViewModelFactory implements Factory<VgsdkViewModel> {
  private final Provider<ResumeTokenStore> dataProvider;

  public VgsdkViewModelFactory(Provider<ResumeTokenStore> dataProvider) {
    this.dataProvider = dataProvider;
  }

  @Override
  public VgsdkViewModel get() {
    // Each call yields a distinct view model; the store may be shared, depending on its provider.
    return new VgsdkViewModel(dataProvider.get());
  }

  public static VgsdkViewModelFactory create(Provider<ResumeTokenStore> dataProvider) {
    return new VgsdkViewModelFactory(dataProvider);
  }

  public static VgsdkViewModel newInstance(ResumeTokenStore resumeTokenStore) {
    return new VgsdkViewModel(resumeTokenStore);
  }
}
