// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKDrivingRouteResult: the result of a driving route search (the app never asks for one).
package com.baidu.mapapi;

public class MKDrivingRouteResult {
}
