/*
 * Abstract activity base with no members of its own; it inherits everything from BaseContentView
 * and gives this module's activities a common parent.
 */
package com.brivatia.pgyent.base;

import com.brivatia.basevpn.mvvm.BaseContentView;

public abstract class BaseEntActivity extends BaseContentView {
}
