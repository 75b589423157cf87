// Stand-in for the Mintegral (Mobvista) ad SDK, written from the project's calls; not the real SDK.
package com.mintegral.msdk.out;

/** 仅供集成检查按名字查找 */
public interface InterstitialListener {
}
