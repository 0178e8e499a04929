/*
 * Base type for every request the loader runs: the parent holds the scenario, and this adds a
 * priority and the reload-after-done flag that makes saves asynchronous.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.loader.base.ScenarioHolder;
import com.cmcm.newssdk.onews.model.ONewsScenario;

public abstract class  BaseLoadRequest extends ScenarioHolder
{



    public int priority = 1;
    /**
     * Package-private with no setter here, so only code in this package can set it.
     */
    boolean forceRefresh   = false;




    private boolean reloadAfterDone  = false;




    public boolean isForceRefresh()
    {
        return forceRefresh;
    }




    public boolean isReloadAfterDone()
    {
        return reloadAfterDone;
    }

    public void setReloadAfterDone(boolean reloadAfterDone)
    {
        this.reloadAfterDone = reloadAfterDone;
    }







    public BaseLoadRequest(ONewsScenario scenario)
    {
        super(scenario);
    }

}
