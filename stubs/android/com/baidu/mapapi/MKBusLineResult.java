// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKBusLineResult: the result of a bus line search (the app never asks for one).
package com.baidu.mapapi;

public class MKBusLineResult {
}
