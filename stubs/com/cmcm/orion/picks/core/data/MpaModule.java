// Stand-in for the Orion ad network's MPA module type: nothing in this project reads it.
package com.cmcm.orion.picks.core.data;

public class MpaModule {
}
