package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's SearchResult (not served): the error state every search
 * result carries.
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NETWORK_ERROR, SEARCH_OPTION_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
