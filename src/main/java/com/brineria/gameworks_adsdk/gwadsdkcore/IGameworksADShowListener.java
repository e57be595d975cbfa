package com.brineria.gameworks_adsdk.gwadsdkcore;

public interface IGameworksADShowListener {

    void onShowSuccess(String plugin);

    void onShowFailed(String plugin, String reason);

    void onADClick(String plugin);

    void onADComplete(String plugin);

    void onADClose(String plugin);
}
