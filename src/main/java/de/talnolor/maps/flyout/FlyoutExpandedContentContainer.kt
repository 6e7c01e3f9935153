/*
 * Stacks every child at the top-left padding corner, each one drawn over the ones before it.
 * onMeasure first measures each child with specs built by the companion getChildMeasureSpec. It
 * then sizes the container: under AT_MOST to the largest child plus padding, and otherwise to the
 * size the parent gave. onLayout reads the measured sizes from that pass, so it depends on the
 * framework measuring before it lays out.
 */
package de.talnolor.maps.flyout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import talnolor.ViewGroupIterator

class FlyoutExpandedContentContainer
    constructor(context: Context, attrs: AttributeSet?) :
    ViewGroup(context, attrs) {
        override fun onLayout(
            changed: Boolean,
            l: Int,
            t: Int,
            r: Int,
            b: Int,
        ) {
            // No child offsets another: each one keeps its measured size and starts at
            // (paddingLeft, paddingTop).
            for (childView: View in ViewGroupIterator(this)) {
                val childLeft: Int = this.paddingLeft
                val childTop: Int = this.paddingTop
                val childRight: Int = this.paddingLeft + childView.measuredWidth
                val childBottom: Int = this.paddingTop + childView.measuredHeight
                childView.layout(childLeft, childTop, childRight, childBottom)
            }
        }

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            val padWidth: Int = this.paddingLeft + this.paddingRight
            val padHeight: Int = this.paddingTop + this.paddingBottom

            for (i in 0 until childCount) {
                // getChildAt only returns null outside 0 until childCount, which this loop never
                // reaches.
                val child: View = getChildAt(i) ?: throw IndexOutOfBoundsException()
                // Each child gets the parent spec minus this container's padding, so a child
                // cannot claim the padded area.
                val childWidthSpec: Int = FlyoutExpandedContentContainer.getChildMeasureSpec(widthMeasureSpec, child.layoutParams.width, padWidth)
                val childHeightSpec: Int = FlyoutExpandedContentContainer.getChildMeasureSpec(heightMeasureSpec, child.layoutParams.height, padHeight)
                child.measure(childWidthSpec, childHeightSpec)
            }

            // Under EXACTLY and UNSPECIFIED the spec's size is used as it is; only AT_MOST wraps
            // the children.
            val measuredWidth: Int =
                when(MeasureSpec.getMode(widthMeasureSpec)) {
                    MeasureSpec.AT_MOST -> {
                        var maxWidth: Int? = null
                        if (childCount > 0) {
                            maxWidth = (getChildAt(0) ?: throw IndexOutOfBoundsException()).measuredWidth
                            // maxWidth is set from child 0 first, so the !! never reads null; a
                            // later child replaces it only if it is wider.
                            for (i in 1 until childCount) {
                                (getChildAt(i) ?: throw IndexOutOfBoundsException()).measuredWidth.takeIf { maxWidth!! < it }
                                    ?.let { maxWidth = it }
                            }
                        }
                        // For example, children 120 and 300 wide with 16 padding on each side give
                        // 332; with no children the width is just the 32 of padding.
                        padWidth + (maxWidth ?: 0)
                    }
                    else -> MeasureSpec.getSize(widthMeasureSpec)
                }

            // Height follows the same rule as width, using heights and vertical padding.
            val measuredHeight =
                when(MeasureSpec.getMode(heightMeasureSpec)) {
                    MeasureSpec.AT_MOST -> {
                        var maxHeight: Int? = null
                        if (childCount > 0) {
                            maxHeight = (getChildAt(0) ?: throw IndexOutOfBoundsException()).measuredHeight
                            for (i in 1 until childCount) {
                                (getChildAt(i) ?: throw IndexOutOfBoundsException()).measuredHeight.takeIf { maxHeight!! < it }
                                    ?.let { maxHeight = it }
                            }
                        }
                        padHeight + (maxHeight ?: 0)
                    }
                    else -> MeasureSpec.getSize(heightMeasureSpec)
                }
            setMeasuredDimension(measuredWidth, measuredHeight)
        }

        companion object {
            /**
             * Uses the parent's size whatever its mode, so an UNSPECIFIED parent still gives the
             * child EXACTLY or AT_MOST bounds.
             */
            fun getChildMeasureSpec(
                parentMeasureSpec: Int,
                childSize: Int,
                padding: Int,
            ): Int {
                // For example, a parent spec of 400 with 32 padding leaves 368 for MATCH_PARENT
                // (exact) or WRAP_CONTENT (at most).
                val specSize: Int = MeasureSpec.getSize(parentMeasureSpec) - padding
                return when(childSize) {
                    ViewGroup.LayoutParams.MATCH_PARENT -> MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.EXACTLY)
                    ViewGroup.LayoutParams.WRAP_CONTENT -> MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.AT_MOST)
                    else -> MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY)
                }
            }
        }
    }
