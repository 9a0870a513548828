/*
 * An empty fragment; all of its behaviour comes from BaseFragment and Fragment.
 */
package cn.prilavia.sharetv.fragment;

public class AirFragment extends BaseFragment {
}
