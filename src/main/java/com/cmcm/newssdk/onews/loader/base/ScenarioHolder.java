package com.cmcm.newssdk.onews.loader.base;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/** Base of every load request: the scenario it loads for. */
public class ScenarioHolder {
    private final ONewsScenario scenario;

    public ScenarioHolder(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public ONewsScenario getScenario() {
        return scenario;
    }

    /**
     * Same as getScenario. Both return the scenario fixed at construction, which may be null.
     */
    public ONewsScenario scenario() {
        return scenario;
    }
}
