// Stand-in for the Baidu ad SDK (only its name is checked by the project), not the real SDK.
package com.baidu.mobad.feeds;

public class BaiduNative {
}
