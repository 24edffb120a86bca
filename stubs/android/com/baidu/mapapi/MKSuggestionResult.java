// Stand-in for the Baidu map SDK's com.baidu.mapapi.MKSuggestionResult: the result of a suggestion search (the app never asks for one).
package com.baidu.mapapi;

public class MKSuggestionResult {
}
