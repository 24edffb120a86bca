// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKWalkingRouteResult: the result of a walking route search (the app never asks for one).
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
