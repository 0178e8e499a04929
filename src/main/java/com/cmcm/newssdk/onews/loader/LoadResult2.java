package com.cmcm.newssdk.onews.loader;

public class LoadResult2 extends LoadResult {

    public void mergeResult(BaseLoadRequest loadRequest, LoadResult partResult)
    {
        if(partResult != null  && partResult.getNews() != null)
        {
            if (partResult.reset)
            {
                getNews().clear();
                getNews().addAll(partResult.getNews());

            }
            else
            {
                getNews().addAll(partResult.getNews());
            }
        }

    }

    public void appendResult(LoadResult partResult)
    {
        if(partResult != null  && partResult.getNews() != null)
            getNews().addAll(partResult.getNews());
    }
}
