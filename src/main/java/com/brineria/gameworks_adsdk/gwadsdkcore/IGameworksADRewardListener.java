package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADRewardListener {

    void onADRewardSuccess(String plugin);
}
