// Stand-in for the AMap search SDK (com.amap.api.services.route; not the real library): the result type of
// a search the app never starts; it only appears in RouteSearch.OnRouteSearchListener.
package com.amap.api.services.route;

public class DriveRouteResult {
}
