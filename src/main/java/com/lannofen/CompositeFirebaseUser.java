/*
 * Builds a user record from a list of provider entries, keeping the entries in order, the ids of
 * those not named "firebase", and a map from provider id to entry. setChildren picks the
 * "firebase" entry as primary, falling back to the first entry, and getProviderId and getTag
 * delegate to it. Name and source id come from the metadata given to setSource. The app is held
 * only by name and looked up again in getParent.
 */
package com.lannofen;

import com.google.android.gms.common.internal.zzbp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompositeFirebaseUser extends Descriptor {
  public UserMetadata metadata;
  public UserInfo primaryInfo;

  public List<UserInfo> userInfos;

  public List<String> providerIds;

  public String appName;

  public String userClassName;

  public boolean anonymous;

  public String versionTag;

  public Map<String, UserInfo> userInfoMap;

  public CompositeFirebaseUser(Handler2 app, List<? extends ProviderInfo> list) {
    zzbp.zzu(app);
    this.appName = app.getName();
    this.userClassName = "com.google.firebase.auth.internal.DefaultFirebaseUser";
    this.versionTag = "2";
    setChildren(list);
  }

  @Override
  public String getProviderId() {
    return primaryInfo.getProviderId();
  }

  @Override
  public final UserMetadata getSource() {
    return metadata;
  }

  @Override
  public final String getName() {
    // Requires setSource to have run first, since metadata stays null until then.
    return metadata.getName();
  }

  @Override
  public final Descriptor setEnabled(boolean anonymous) {
    this.anonymous = anonymous;
    return this;
  }

  @Override
  public final Descriptor setChildren(List<? extends ProviderInfo> list) {
    // An empty list leaves no primary, so userInfos.get(0) throws IndexOutOfBoundsException. With
    // duplicate provider ids the map keeps the last entry, while both lists keep every one.
    zzbp.zzu(list);
    userInfos = new ArrayList<>(list.size());
    providerIds = new ArrayList<>(list.size());
    userInfoMap = new CompactMap<>();
    for (int i = 0; i < list.size(); i++) {
      ProviderInfo provider = list.get(i);
      if (provider.getProviderId().equals("firebase")) {
        // Each entry is cast to UserInfo, so an entry of another ProviderInfo type throws
        // ClassCastException.
        primaryInfo = (UserInfo) provider;
      } else {
        providerIds.add(provider.getProviderId());
      }
      userInfos.add((UserInfo) provider);
      userInfoMap.put(provider.getProviderId(), (UserInfo) provider);
    }
    if (primaryInfo == null) {
      primaryInfo = userInfos.get(0);
    }
    return this;
  }

  @Override
  public final void setSource(UserMetadata userMetadata) {
    metadata = (UserMetadata) zzbp.zzu(userMetadata);
  }

  @Override
  public final Handler2 getParent() {
    return Handler2.getInstance(this.appName);
  }

  public final CompositeFirebaseUser setVersionTag(String s) {
    this.versionTag = s;
    return this;
  }

  @Override
  public String getTag() {
    return primaryInfo.getTag();
  }

  @Override
  public final String getSourceId() {
    return getSource().getId();
  }

  @Override
  public List<? extends ProviderInfo> getChildren() {
    return userInfos;
  }

  @Override
  public boolean isEnabled() {
    return anonymous;
  }

  public final List<UserInfo> getUserInfos() {
    return userInfos;
  }

}
