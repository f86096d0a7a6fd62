/*
 * View contract for the statistics main screen, taking on FragmentIview.
 */
package com.quick.modules.statistic.iview;

import com.quick.modules.main.iview.FragmentIview;

public interface StatisticMainIview extends FragmentIview {
}
