/*
 * Builds a scrolling lazy list on LazyLayout by connecting a LazyListState to item provision,
 * measuring, accessibility semantics, overscroll and scroll input. Item content passes through two
 * derived states into an item provider, exposed as a lambda that the measure policy, the items
 * effect and the semantics all share. Most parts are held with remember, keyed on their inputs, so
 * they are rebuilt only when those inputs change. The modifiers are chained in a fixed order, then
 * wrapped with a ScrollableElement for LazyLayout.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package talnolor

import androidx.compose.foundation.gestures.ScrollableElement
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.AndroidEdgeEffectOverscrollEffect
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListBeyondBoundsState
import androidx.compose.foundation.lazy.LazyListItemProvider
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.semantics.ScrollAxisRange
import androidx.compose.runtime.snapshots.Snapshot

/**
 * Lazily lays out the items declared in [content], either vertically or horizontally.
 */
@Composable
fun LazyList(
    modifier: Modifier,
    state: LazyListState,
    contentPadding: PaddingValues,
    reverseLayout: Boolean,
    isVertical: Boolean,
    flingBehavior: FlingBehavior,
    userScrollEnabled: Boolean,
    beyondBoundsItemCount: Int = 0,
    horizontalAlignment: Alignment.Horizontal? = null,
    verticalArrangement: Arrangement.Vertical? = null,
    verticalAlignment: Alignment.Vertical? = null,
    horizontalArrangement: Arrangement.Horizontal? = null,
    content: LazyListScope.() -> Unit,
) {
    // item provider, recreated only when the state changes
    val latestContent = rememberUpdatedState(content)
    // Keyed on state alone: a new content lambda does not rebuild this block, because
    // latestContent is a State that the derived calculation reads.
    val itemProviderLambda = remember(state) {
        val itemScope = LazyItemScopeImpl()
        // With referentialEqualityPolicy, readers are notified only when the calculation returns a
        // different instance, not an equal copy.
        val intervalContentState =
            derivedStateOf(referentialEqualityPolicy(), LatestContentCalculation(latestContent))
        val itemProviderState = derivedStateOf(
            referentialEqualityPolicy(),
            ItemProviderCalculation(intervalContentState, state, itemScope)
        )
        // Returns a getter instead of the provider, so each caller reads the derived state at call
        // time and is observed there.
        itemProviderState::value
    }

    // Remembered per state and orientation, so flipping isVertical gives a fresh semantic state.
    val semanticState = remember(state, isVertical) { LazyListSemanticState(state, isVertical) }

    // Rebuilt whenever any listed key changes; the policy receives itemProviderLambda, which is
    // stable for a given state.
    val measurePolicy = remember(
        state, contentPadding, reverseLayout, isVertical, horizontalAlignment, verticalAlignment,
        horizontalArrangement, verticalArrangement
    ) {
        LazyListMeasurePolicy(
            isVertical, contentPadding, reverseLayout, state, itemProviderLambda, verticalArrangement,
            horizontalArrangement, beyondBoundsItemCount, horizontalAlignment, verticalAlignment
        )
    }

    // Runs on every recomposition of LazyList and reads the current provider through the lambda.
    LazyListItemsEffect(itemProviderLambda, state)

    // overscroll
    val context = LocalContext.current
    val overscrollConfiguration = LocalOverscrollConfiguration.current
    // A null configuration disables overscroll and uses the no-op effect, which needs no remember.
    val overscrollEffect: OverscrollEffect = if (overscrollConfiguration != null) {
        remember(context, overscrollConfiguration) {
            AndroidEdgeEffectOverscrollEffect(context, overscrollConfiguration)
        }
    } else {
        NoOpOverscrollEffect
    }

    val orientation = if (isVertical) Orientation.Vertical else Orientation.Horizontal

    // Attaches the state's remeasurement and await-layout hooks ahead of all other list modifiers.
    val stateModifier = modifier
        .then(state.remeasurementModifier)
        .then(state.awaitLayoutModifier)

    // accessibility semantics
    val coroutineScope = rememberCoroutineScope()
    // When userScrollEnabled is false, both scroll actions are null, so semantics offer no scroll
    // actions.
    val semanticsModifier = remember(itemProviderLambda, semanticState, orientation, userScrollEnabled) {
        val isVerticalOrientation = orientation == Orientation.Vertical
        val indexForKey = IndexForKeyLambda(itemProviderLambda)
        val scrollAxisRange = ScrollAxisRange(
            ScrollValueLambda(semanticState),
            MaxScrollValueLambda(itemProviderLambda, semanticState),
            reverseLayout
        )
        val scrollByAction =
            if (userScrollEnabled) ScrollByAction(isVerticalOrientation, coroutineScope, semanticState) else null
        val scrollToIndexAction =
            if (userScrollEnabled) ScrollToIndexAction(itemProviderLambda, coroutineScope, semanticState) else null
        // Taken once per remember, so it updates only when a key of this block changes.
        val collectionInfo = semanticState.collectionInfo()
        Modifier.semantics(
            false,
            SemanticsPropertiesLambda(
                indexForKey, isVerticalOrientation, scrollAxisRange, scrollByAction, scrollToIndexAction,
                collectionInfo
            )
        )
    }

    // The clip matches the scroll axis, so content is clipped only along the direction it scrolls.
    val clippedModifier = stateModifier
        .then(semanticsModifier)
        .then(
            if (orientation == Orientation.Vertical) ScrollableClip.verticalModifier
            else ScrollableClip.horizontalModifier
        )

    // beyond bounds layout
    val layoutDirection = LocalLayoutDirection.current
    val beyondBoundsState = remember(state, beyondBoundsItemCount) {
        LazyListBeyondBoundsState(state, beyondBoundsItemCount)
    }
    val beyondBoundsInfo = state.beyondBoundsInfo
    val beyondBoundsModifier =
        remember(beyondBoundsState, beyondBoundsInfo, reverseLayout, layoutDirection, orientation) {
            LazyLayoutBeyondBoundsModifierLocal(
                beyondBoundsState, beyondBoundsInfo, reverseLayout, layoutDirection, orientation
            )
        }
    // Order is clip, then beyond-bounds, then the overscroll effect's modifier.
    val overscrollModifier = clippedModifier.then(beyondBoundsModifier).then(overscrollEffect.effectModifier)

    // scroll direction is flipped for horizontal lists in right-to-left layouts
    val scrollLayoutDirection = LocalLayoutDirection.current
    // Example: vertical with reverseLayout false gives reverseDirection true; the same list
    // horizontal under Rtl gives false.
    val reverseScrolling = !reverseLayout
    val reverseDirection =
        if (scrollLayoutDirection == LayoutDirection.Rtl && orientation != Orientation.Vertical) !reverseScrolling
        else reverseScrolling

    // LazyLayout receives the same provider lambda as the measure policy, plus the state's
    // prefetch state.
    LazyLayout(
        itemProviderLambda,
        withScrollableElement(
            overscrollModifier,
            ScrollableElement(
                overscrollEffect, flingBehavior, orientation, state, state.internalInteractionSource,
                reverseDirection, userScrollEnabled
            )
        ),
        state.prefetchState,
        measurePolicy
    )
}

/**
 * Keeps the scroll position on the first visible item when the items provided by [itemProviderLambda] change.
 */
@Composable
fun LazyListItemsEffect(
    itemProviderLambda: () -> LazyListItemProvider,
    state: LazyListState,
) {
    // Invoking the lambda reads the derived provider state, so a provider change recomposes this
    // effect.
    val itemProvider = itemProviderLambda()
    // An empty list skips the adjustment entirely.
    if (itemProvider.itemCount > 0) {
        // Read without observation, so scrolling alone does not recompose this effect.
        val firstVisibleIndex = Snapshot.withoutReadObservation { state.scrollPosition.indexState.intValue }
        state.updateScrollPositionIfTheFirstItemWasMoved(itemProvider, firstVisibleIndex)
    }
}
