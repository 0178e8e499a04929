/*
 * Collects the news of one load with its scenario, header and time taken. setNews copies the given
 * list into a new ArrayList, so later merges leave the caller's list untouched. mergeResult
 * replaces or appends a part's news depending on its reset flag, while appendResult always
 * appends.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsResponseHeader;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

/** The news of one load, with its scenario and response header. */
public class LoadResult {
    public boolean reset = false;
    private List<ONews> news = new ArrayList<ONews>();
    private long elapsed;
    private ONewsScenario scenario;
    private ONewsResponseHeader header;

    public List<ONews> getNews() {
        return news;
    }

    public List<ONews> getNewsList() {
        return getNews();
    }

    public void setNews(List<ONews> list) {
        // A null list leaves the result empty rather than null.
        news = new ArrayList<ONews>();
        if (list != null) {
            news.addAll(list);
        }
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public ONewsScenario getScenario() {
        return scenario;
    }

    public void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public ONewsResponseHeader getHeader() {
        return header;
    }

    public void setHeader(ONewsResponseHeader header) {
        this.header = header;
    }

    public void mergeResult(BaseLoadRequest loadRequest, LoadResult partResult)
    {
        if(partResult != null  && partResult.getNews() != null)
        {
            if (partResult.reset)
            {
                // A reset part replaces the list: 10 rows merged with a reset part of 5 leave 5,
                // without reset they give 15. The list is reached through getNews(), so in a
                // subclass that overrides it the list changed is the overriding one.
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
        // A null part, or one with a null list, adds nothing.
        if(partResult != null  && partResult.getNews() != null)
            getNews().addAll(partResult.getNews());
    }

    @Override
    public String toString() {
        // Only the size of the list is printed, not its items.
        return "LoadResult{" + scenario + ", news=" + news.size() + ", reset=" + reset + ", " + elapsed + "ms}";
    }
}
