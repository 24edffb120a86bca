// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKTransitRouteResult: the result of a transit route search (the app never asks for one).
package com.baidu.mapapi;

public class MKTransitRouteResult {
}
