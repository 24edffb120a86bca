// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKPoiResult: the result of a place search (the app never asks for one).
package com.baidu.mapapi;

public class MKPoiResult {
}
