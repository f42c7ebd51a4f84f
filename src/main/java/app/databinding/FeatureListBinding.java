/*
 * Looks up the views of a feature list screen by id and exposes a subset of them as final fields.
 * bind is the entry point: it searches the given view for 27 ids in a fixed order. Only when all
 * are found does it cast the root to ConstraintLayout and call the constructor; the first missing
 * id stops the search and becomes an exception naming it. The constructor keeps the back image,
 * the six row layouts, several state and title text views and a divider, and drops the rest,
 * including rootView.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.brivatia.mine.R;

public final class FeatureListBinding {
  @NonNull
  public final ImageView imgBack;

  /**
   * Row container layouts; each stored field comes from the rl_ view with the same row name.
   */
  @NonNull
  public final RelativeLayout cameraLayout;

  @NonNull
  public final RelativeLayout deviceLayout;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final RelativeLayout notiLayout;

  @NonNull
  public final RelativeLayout stoLayout;

  @NonNull
  public final RelativeLayout vpnLayout;

  /**
   * cameraState, deviceState, notiState and vpnState each take the tv_..._state view of the
   * matching row.
   */
  @NonNull
  public final TextView cameraState;

  @NonNull
  public final TextView deviceState;

  @NonNull
  public final TextView deviceTitle;

  @NonNull
  public final TextView locationState;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final TextView notiState;

  @NonNull
  public final TextView stoState;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView vpnState;

  /**
   * Plain View found by view_sto_above_line; bind only requires it to exist, with no type check.
   */
  @NonNull
  public final View stoAboveLine;

  /**
   * The arrows and the row titles are passed in but not kept as fields: locationTitle holds the
   * page title, and locationState and deviceTitle hold the storage and location states, as the
   * screen uses them. bind still requires every one of them to exist.
   */
  public FeatureListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgBack,
      @NonNull ImageView imgCameraArrow, @NonNull ImageView imgDeviceArrow,
      @NonNull ImageView imgLocationArrow, @NonNull ImageView imgNotiArrow,
      @NonNull ImageView imgStoArrow, @NonNull ImageView imgVpnArrow,
      @NonNull RelativeLayout rlCameraLayout, @NonNull RelativeLayout rlDeviceLayout,
      @NonNull RelativeLayout rlLocationLayout, @NonNull RelativeLayout rlNotiLayout,
      @NonNull RelativeLayout rlStoLayout, @NonNull RelativeLayout rlVpnLayout,
      @NonNull TextView tvCameraState, @NonNull TextView tvCameraTitle,
      @NonNull TextView tvDeviceState, @NonNull TextView tvDeviceTitle,
      @NonNull TextView tvLocationState, @NonNull TextView tvLocationTitle,
      @NonNull TextView tvNotiState, @NonNull TextView tvNotiTitle,
      @NonNull TextView tvStoState, @NonNull TextView tvStoTitle,
      @NonNull TextView tvTitle, @NonNull TextView tvVpnState,
      @NonNull TextView tvVpnTitle, @NonNull View viewStoAboveLine) {
    // Each argument is stored once; the constructor does no lookup or null check of its own and
    // relies on bind having verified every view.
    this.imgBack = imgBack;
    this.cameraLayout = rlCameraLayout;
    this.deviceLayout = rlDeviceLayout;
    this.locationLayout = rlLocationLayout;
    this.notiLayout = rlNotiLayout;
    this.stoLayout = rlStoLayout;
    this.vpnLayout = rlVpnLayout;
    this.cameraState = tvCameraState;
    this.deviceState = tvDeviceState;
    this.deviceTitle = tvLocationState;
    // stoState below is set from the same tvStoState, so locationState and stoState are one view,
    // and text written through either shows in the same place.
    this.locationState = tvStoState;
    this.locationTitle = tvTitle;
    this.notiState = tvNotiState;
    this.stoState = tvStoState;
    // Likewise, tvTitle and locationTitle both reference the tv_title view.
    this.tvTitle = tvTitle;
    this.vpnState = tvVpnState;
    this.stoAboveLine = viewStoAboveLine;
  }

  /**
   * Throws NullPointerException instead of returning null when a view is missing, so callers never
   * get a partial binding. A root that is not a ConstraintLayout fails with ClassCastException,
   * but only after all 27 lookups succeed.
   */
  @NonNull
  public static FeatureListBinding bind(@NonNull View view) {
    // Holds the id being looked up, so a missing view can be named in the error.
    int tableId = R.id.img_back;
    // findViewById searches view and its descendants. Each lookup runs only if all before it
    // succeeded, so a missing view skips every later one.
    ImageView imgBack = view.findViewById(R.id.img_back);
    if (imgBack != null) {
      // tableId moves to the next id before each lookup, so on failure it holds exactly the id
      // that returned null; a missing img_camera_arrow leaves R.id.img_camera_arrow there.
      tableId = R.id.img_camera_arrow;
      ImageView imgCameraArrow = view.findViewById(R.id.img_camera_arrow);
      if (imgCameraArrow != null) {
        tableId = R.id.img_device_arrow;
        ImageView imgDeviceArrow = view.findViewById(R.id.img_device_arrow);
        if (imgDeviceArrow != null) {
          tableId = R.id.img_location_arrow;
          ImageView imgLocationArrow = view.findViewById(R.id.img_location_arrow);
          if (imgLocationArrow != null) {
            tableId = R.id.img_noti_arrow;
            ImageView imgNotiArrow = view.findViewById(R.id.img_noti_arrow);
            if (imgNotiArrow != null) {
              tableId = R.id.img_sto_arrow;
              ImageView imgStoArrow = view.findViewById(R.id.img_sto_arrow);
              if (imgStoArrow != null) {
                tableId = R.id.img_vpn_arrow;
                ImageView imgVpnArrow = view.findViewById(R.id.img_vpn_arrow);
                if (imgVpnArrow != null) {
                  // Row layouts come after the six arrows; the arrows are checked but not kept.
                  tableId = R.id.rl_camera_layout;
                  RelativeLayout rlCameraLayout = view.findViewById(R.id.rl_camera_layout);
                  if (rlCameraLayout != null) {
                    tableId = R.id.rl_device_layout;
                    RelativeLayout rlDeviceLayout = view.findViewById(R.id.rl_device_layout);
                    if (rlDeviceLayout != null) {
                      tableId = R.id.rl_location_layout;
                      RelativeLayout rlLocationLayout = view.findViewById(R.id.rl_location_layout);
                      if (rlLocationLayout != null) {
                        tableId = R.id.rl_noti_layout;
                        RelativeLayout rlNotiLayout = view.findViewById(R.id.rl_noti_layout);
                        if (rlNotiLayout != null) {
                          tableId = R.id.rl_sto_layout;
                          RelativeLayout rlStoLayout = view.findViewById(R.id.rl_sto_layout);
                          if (rlStoLayout != null) {
                            tableId = R.id.rl_vpn_layout;
                            RelativeLayout rlVpnLayout = view.findViewById(R.id.rl_vpn_layout);
                            if (rlVpnLayout != null) {
                              // Row title text views are checked here even though the constructor
                              // keeps none of them.
                              tableId = R.id.tv_camera_state;
                              TextView tvCameraState = view.findViewById(R.id.tv_camera_state);
                              if (tvCameraState != null) {
                                tableId = R.id.tv_camera_title;
                                TextView tvCameraTitle = view.findViewById(R.id.tv_camera_title);
                                if (tvCameraTitle != null) {
                                  // Each row contributes a state view and then a title view, so a
                                  // row missing both is reported by its state id.
                                  tableId = R.id.tv_device_state;
                                  TextView tvDeviceState = view.findViewById(R.id.tv_device_state);
                                  if (tvDeviceState != null) {
                                    tableId = R.id.tv_device_title;
                                    TextView tvDeviceTitle = view.findViewById(R.id.tv_device_title);
                                    if (tvDeviceTitle != null) {
                                      tableId = R.id.tv_location_state;
                                      TextView tvLocationState = view.findViewById(R.id.tv_location_state);
                                      if (tvLocationState != null) {
                                        tableId = R.id.tv_location_title;
                                        TextView tvLocationTitle = view.findViewById(R.id.tv_location_title);
                                        if (tvLocationTitle != null) {
                                          tableId = R.id.tv_noti_state;
                                          TextView tvNotiState = view.findViewById(R.id.tv_noti_state);
                                          if (tvNotiState != null) {
                                            tableId = R.id.tv_noti_title;
                                            TextView tvNotiTitle = view.findViewById(R.id.tv_noti_title);
                                            if (tvNotiTitle != null) {
                                              tableId = R.id.tv_sto_state;
                                              TextView tvStoState = view.findViewById(R.id.tv_sto_state);
                                              if (tvStoState != null) {
                                                tableId = R.id.tv_sto_title;
                                                TextView tvStoTitle = view.findViewById(R.id.tv_sto_title);
                                                if (tvStoTitle != null) {
                                                  // tv_title is checked between the storage and VPN
                                                  // rows, so if both it and a VPN view are missing,
                                                  // the error names tv_title.
                                                  tableId = R.id.tv_title;
                                                  TextView tvTitle = view.findViewById(R.id.tv_title);
                                                  if (tvTitle != null) {
                                                    tableId = R.id.tv_vpn_state;
                                                    TextView tvVpnState = view.findViewById(R.id.tv_vpn_state);
                                                    if (tvVpnState != null) {
                                                      tableId = R.id.tv_vpn_title;
                                                      TextView tvVpnTitle = view.findViewById(R.id.tv_vpn_title);
                                                      if (tvVpnTitle != null) {
                                                        // The divider is the last requirement, and any View
                                                        // type satisfies it.
                                                        tableId = R.id.view_sto_above_line;
                                                        View viewStoAboveLine = view.findViewById(R.id.view_sto_above_line);
                                                        if (viewStoAboveLine != null) {
                                                          // Arguments must follow the constructor's parameter
                                                          // order exactly; several share the TextView type, so
                                                          // a swap would still compile.
                                                          return new FeatureListBinding((ConstraintLayout) view, imgBack,
                                                              imgCameraArrow, imgDeviceArrow, imgLocationArrow, imgNotiArrow,
                                                              imgStoArrow, imgVpnArrow, rlCameraLayout, rlDeviceLayout,
                                                              rlLocationLayout, rlNotiLayout, rlStoLayout, rlVpnLayout,
                                                              tvCameraState, tvCameraTitle, tvDeviceState, tvDeviceTitle,
                                                              tvLocationState, tvLocationTitle, tvNotiState, tvNotiTitle,
                                                              tvStoState, tvStoTitle, tvTitle, tvVpnState, tvVpnTitle,
                                                              viewStoAboveLine);
                                                        }
                                                      }
                                                    }
                                                  }
                                                }
                                              }
                                            }
                                          }
                                        }
                                      }
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a null lookup. getResourceName turns tableId into the full
    // package:type/entry name, so a missing tv_vpn_title is reported by that entry name rather
    // than by a number.
    String missingId = view.getResources().getResourceName(tableId);
    // Failing here rather than later keeps every @NonNull field of a returned binding non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
