/*
 * Abstract activity base that only inherits BaseContentView and adds no members of its own.
 */
package com.brivatia.appcommon.base;

import com.brivatia.basevpn.mvvm.BaseContentView;

public abstract class BaseEntActivity extends BaseContentView {
}
