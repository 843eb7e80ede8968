/*
 * ViewBinder keeps five untyped slots whose contents depend on the constructor used, and each
 * method casts the slots it reads to the type it expects, so an instance only supports the methods
 * that match how it was built. With a Fragment or Activity host, it checks camera or media
 * permission, shows a rationale dialog or launches the request, and runs a stored callback when
 * access is already granted. With the map-based constructor, bindActions and unbindAction keep a
 * per-view set of actions in step with a shared observer map. Companion helpers validate labels
 * and apply grid spans, alignment and item wrapping.
 */
package ads.ui

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import binder.DivRenderer
import binder.LayoutChangeListener
import binder.RequestCallback
import binder.TaskRunner
import cache.ResultCache
import callbacks.Callback
import core.ActionObserver
import core.DivBindingContext
import core.DivContext
import core.DivDefaults
import core.DivTypefaceProvider
import core.DivView
import core.ObserverHolder
import core.ViewCallback
import dialogs.DialogUtils
import errors.ErrorCollector
import expressions.ExpressionResolver
import java.util.WeakHashMap
import java.util.concurrent.ExecutorService
import layout.DivLayoutParams
import loader.ResourceLoader
import matching.Predicate
import model.DivAction
import model.DivBase
import model.DivItem
import model.HorizontalAlignment
import model.LayoutSize
import app.style.VerticalAlignment
import permissions.PermissionRequest
import permissions.PermissionResultCallback
import pool.ViewPool
import preload.PreloadStore
import provider.FlowProvider
import settings.Repository
import settings.Settings
import utils.ViewUtils
import validation.LabelCheck
import validation.LabelSpec
import views.DivLabelView
import widget.CallbackView
import widget.ItemWrapper

class ViewBinder {
    /**
     * Set by every constructor; getContext, shouldShowRationale and registerPermissionLauncher
     * treat it as a Fragment or Activity host, while applyBackground casts it to DivRenderer.
     */
    @JvmField
    val fragment_or_activity: Any

    /**
     * applyTypeface casts this slot to DivTypefaceProvider; other constructors put settings, a
     * loader or a second DivContext here.
     */
    @JvmField
    var context: Any? = null

    /**
     * setPermissionCallback stores the registered launcher here, while bindActions and
     * unbindAction read it as a weak map from each view to its bound actions.
     */
    @JvmField
    var permission_result_callback: Any? = null

    /**
     * Read as the granted-camera Callback by requestCameraPermission and as the action-to-observer
     * map by bindActions and unbindAction.
     */
    @JvmField
    var active_actions: Any? = null

    /**
     * Read as the granted-media Callback, as the weak set of subscribed views in bindActions and
     * as the ErrorCollector in bindLabelFor; setPermissionCallback overwrites it.
     */
    @JvmField
    var holder: Any? = null

    constructor(view: DivRenderer, typeface: DivTypefaceProvider, store: PreloadStore, pool: ViewPool, collector: ErrorCollector) {
        this.fragment_or_activity = view
        this.context = typeface
        this.permission_result_callback = store
        this.active_actions = pool
        this.holder = collector
    }

    /**
     * The two default callbacks land in active_actions and holder, which the camera and media
     * requests invoke when permission is already granted; context and permission_result_callback
     * stay null until setPermissionCallback runs.
     */
    constructor(host: Any) {
        this.fragment_or_activity = host
        this.active_actions = DivDefaults.cameraCallback
        this.holder = DivDefaults.galleryCallback
    }

    /**
     * Only this constructor creates the maps that bindActions and unbindAction rely on; the
     * WeakHashMaps drop an entry once its view key is garbage collected.
     */
    constructor(binding: DivContext, divContext: DivContext) {
        this.fragment_or_activity = binding
        this.context = divContext
        this.permission_result_callback = WeakHashMap<View, MutableSet<DivAction>>()
        this.active_actions = HashMap<DivAction, ObserverHolder>()
        this.holder = WeakHashMap<View, Unit>()
    }

    constructor(div: DivRenderer, settings: Settings, repository: Repository, firstProvider: FlowProvider, secondProvider: FlowProvider) {
        this.fragment_or_activity = div
        this.context = settings
        this.permission_result_callback = repository
        this.active_actions = firstProvider
        this.holder = secondProvider
    }

    constructor(view: DivRenderer, loader: ResourceLoader, runner: TaskRunner, cache: ResultCache, executor: ExecutorService) {
        this.fragment_or_activity = view
        this.context = loader
        this.permission_result_callback = runner
        this.active_actions = cache
        this.holder = executor
    }

    /**
     * Every slot holds a fixed string, so any method that casts a slot to another type throws
     * ClassCastException on such an instance.
     */
    constructor() {
        this.fragment_or_activity = "CAS.AI Test Ad"
        this.context = "Nice job! You're displaying test ad from CAS.AI."
        this.permission_result_callback = "https://cas.ai"
        this.active_actions = "https://assets.example/data/cas_bg.jpg"
        this.holder = "https://github.com/velvovik.png?size=256"
    }

    fun applyTypeface(target: DivLabelView, div: DivBase, resolver: ExpressionResolver) {
        val divTypefaceProvider = this.context as DivTypefaceProvider
        val fontFamilyExpression = div.fontFamily
        // A null fontFamily expression sends null as the family, together with the evaluated
        // weight, to the provider.
        target.setTypeface(divTypefaceProvider.getTypeface(if (fontFamilyExpression != null) fontFamilyExpression.evaluate(resolver) else null, div.fontWeight.evaluate(resolver)))
    }

    fun applyBackground(target: DivLabelView, ctx: DivBindingContext, div: DivBase, oldDiv: DivBase?) {
        val resolver = ctx.expressionResolver
        val backgroundColor = div.nativeBackground?.color
        // A missing color becomes 0, which skips tinting and leaves findOrParseColor null; a
        // nonzero color tints the view's existing native background and that same drawable is
        // passed on.
        val result = if (backgroundColor != null) backgroundColor.evaluate(resolver).toInt() else 0
        val findOrParseColor = if (result != 0) target.nativeBackground?.also { it.setTint(result) } else null
        val renderer = this.fragment_or_activity as DivRenderer
        val callbackView = ViewUtils.callbackViewOf(target)
        // applyBackgroundDrawable runs before the static bindBackground, and both receive the same
        // callback view and old div.
        renderer.applyBackgroundDrawable(findOrParseColor, target, ctx, callbackView, div, oldDiv)
        DivRenderer.bindBackground(target, div, oldDiv, ctx.expressionResolver, callbackView)
    }

    fun getContext(): Context? {
        val host = this.fragment_or_activity
        // requireContext throws when the fragment is not attached; any other host type yields
        // null, which the permission methods treat as not granted.
        return if (host is Fragment) host.requireContext() else if (host is Activity) host else null
    }

    fun shouldShowRationale(permission: String): Boolean {
        val host = this.fragment_or_activity
        // Hosts that are neither Fragment nor Activity answer false, so the request methods skip
        // the dialog and fire the request directly.
        return when (host) {
            is Fragment -> host.shouldShowRequestPermissionRationale(permission)
            is Activity -> (host as AppCompatActivity).shouldShowRequestPermissionRationale(permission)
            else -> false
        }
    }

    fun requestCameraPermission() {
        // The request is built up front so the rationale dialog callback and the direct path both
        // fire the same request object.
        val cameraCheck = PermissionRequest(this, "android.permission.CAMERA", 0)
        val context = getContext()
        // Status 1 means checkSelfPermission returned PERMISSION_GRANTED, whose value is 0; a null
        // context counts as not granted.
        val permissionStatus = if (context != null && ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) 1 else 0
        if (permissionStatus != 0) {
            (this.active_actions as Callback).invoke()
        } else if (shouldShowRationale("android.permission.CAMERA")) {
            val context2 = getContext()
            if (context2 != null) {
                // If the second context lookup returns null, no dialog is shown and no request is
                // made.
                DialogUtils.showDialog(context2, 2132017180, RequestCallback(3, cameraCheck))
            }
        } else {
            cameraCheck.invoke()
        }
    }

    fun requestMediaPermission() {
        val sdkInt = Build.VERSION.SDK_INT
        // From API 33 image access uses READ_MEDIA_IMAGES instead of READ_EXTERNAL_STORAGE, so the
        // permission that is checked and requested follows the device SDK.
        val permissionName = if (sdkInt >= 33) "android.permission.READ_MEDIA_IMAGES" else "android.permission.READ_EXTERNAL_STORAGE"
        val galleryCheck = PermissionRequest(this, permissionName, 1)
        val context = getContext()
        val checkStatus = if (context != null && ContextCompat.checkSelfPermission(context, permissionName) == 0) 1 else 0
        // Granted access runs the callback in holder, the counterpart of active_actions in
        // requestCameraPermission.
        if (checkStatus != 0) {
            (this.holder as Callback).invoke()
        } else if (shouldShowRationale(permissionName)) {
            val context2 = getContext()
            if (context2 != null) {
                DialogUtils.showDialog(context2, 2132017182, RequestCallback(4, galleryCheck))
            }
        } else {
            galleryCheck.invoke()
        }
    }

    fun registerPermissionLauncher(callback: PermissionResultCallback): ActivityResultLauncher<String>? {
        var caller: Any? = this.fragment_or_activity
        // A Fragment is used directly; an Activity is used only if it is an AppCompatActivity,
        // otherwise caller becomes null and no launcher is registered.
        if (caller !is Fragment) {
            caller = if (caller is Activity) caller as? AppCompatActivity else null
        }
        // The Activity Result API requires registerForActivityResult to be called before the host
        // is started, so setPermissionCallback belongs in creation code.
        return if (caller != null) {
            (caller as ActivityResultCaller).registerForActivityResult(ActivityResultContracts.RequestPermission(), callback)
        } else {
            null
        }
    }

    fun setPermissionCallback(callback: Callback) {
        // The callback replaces whatever holder held and the launcher replaces
        // permission_result_callback, so on a map-based instance this overwrites the slots
        // bindActions depends on.
        this.holder = callback
        this.permission_result_callback = registerPermissionLauncher(PermissionResultCallback(callback, this, 0))
    }

    // Keeps observers of actions that stay bound to the view, drops the rest and subscribes the new ones.
    fun bindActions(view: View, divView: DivView, resolver: ExpressionResolver, div: DivItem, actions: List<DivAction>) {
        // Each CallbackView gets a single ViewCallback subscription; the weak map records views
        // already subscribed so rebinding does not add another.
        val itemsToShow = this.holder as WeakHashMap<View, Unit>
        if (!itemsToShow.containsKey(view) && view is CallbackView) {
            view.addSubscription(ViewCallback(0, this, view))
            itemsToShow[view] = Unit
        }
        val bindedActions = this.permission_result_callback as WeakHashMap<View, MutableSet<DivAction>>
        val currentAction: Set<DivAction> = bindedActions[view] ?: emptySet()
        // flush holds actions both already bound and still requested, and their observers stay
        // untouched. Example: bound {A, B} and new list [B, C] give flush {B}; A's observer is
        // closed, C is subscribed and the view's set becomes {B, C}.
        val flush = actions.intersect(currentAction)
        val newActions = flush.toMutableSet()
        for (action in currentAction) {
            if (!flush.contains(action)) {
                // Only the observer map entry is removed here; the stale action leaves the view's
                // set when the set is replaced at the end.
                val observerHolder = (this.active_actions as MutableMap<DivAction, ObserverHolder>).remove(action)
                observerHolder?.disposable?.close()
            }
        }
        for (action in actions) {
            if (!flush.contains(action)) {
                newActions.add(action)
                // unbindAction first clears any observer the action still holds, possibly under
                // another view, so each action maps to at most one observer.
                unbindAction(action)
                val observers = this.active_actions as MutableMap<DivAction, ObserverHolder>
                // The observer watches the action's isEnabled expression; its disposable is stored
                // with a reference to the view so unbindAction can close it later.
                val disposable = action.isEnabled.observe(resolver, ActionObserver(this, divView, resolver, view, div, action))
                observers[action] = ObserverHolder(disposable, view)
            }
        }
        // Replacing the set after both loops leaves exactly the requested actions for this view,
        // with duplicates in the list collapsed by the set.
        bindedActions[view] = newActions
    }

    fun unbindAction(action: DivAction) {
        // Returns early when the action has no observer, so calling it for an action that is not
        // bound does nothing.
        val observerHolder = (this.active_actions as MutableMap<DivAction, ObserverHolder>).remove(action) ?: return
        observerHolder.disposable.close()
        // When the view has been collected, its weak map entry is gone as well, so only the
        // observer is closed.
        val view = observerHolder.viewRef.get() ?: return
        val viewActions = (this.permission_result_callback as WeakHashMap<View, MutableSet<DivAction>>)[view]
        viewActions?.remove(action)
    }

    companion object {
        // Validates the input, stores the result in its variable and points the error label at the view while invalid.
        @JvmStatic
        fun bindLabelFor(binder: ViewBinder, spec: LabelSpec, text: String, view: DivLabelView, divView: DivView) {
            val check = spec.check as LabelCheck
            // Kind 0 asks a no-argument Callback that ignores the text, while any other kind
            // matches the text with a Predicate; with allowEmpty, empty text is valid without
            // consulting either.
            val valid = when (check.kind) {
                0 -> check.allowEmpty && text.isEmpty() || (check.condition as Callback).invoke() as Boolean
                else -> check.allowEmpty && text.isEmpty() || (check.condition as Predicate).matches(text)
            }
            // The variable is set to the string true or false before any label lookup, so it still
            // updates when the label can't be found.
            divView.setVariable(spec.variableName, valid.toString())
            val labelId = spec.labelId
            // One error instance is built up front and shared by both lookup failures and the
            // deferred layout listener.
            val error = IllegalArgumentException("Can't find label with id '$labelId'")
            val errorReporter = (binder.holder as ErrorCollector).getOrCreate(divView.dataTag, divView.divData)
            val labelIds = divView.viewComponent.labelIdMap
            // Looking a view up by id needs a settled hierarchy; otherwise a LayoutChangeListener
            // receives the same inputs and does the lookup after layout.
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
                val labelViewId = labelIds.findViewId(labelId)
                // A result of -1 from findViewId means the label id is unknown, and it is reported
                // the same way as a label missing from the root view.
                if (labelViewId != -1) {
                    val labelView = view.rootView.findViewById<View>(labelViewId)
                    if (labelView != null) {
                        // labelFor points at the input only while it is invalid; -1 (View.NO_ID)
                        // clears the link once the input is valid.
                        labelView.labelFor = if (!valid) view.id else -1
                    } else {
                        errorReporter.logError(error)
                    }
                } else {
                    errorReporter.logError(error)
                }
            } else {
                view.addOnLayoutChangeListener(LayoutChangeListener(labelIds, spec, view, valid, errorReporter, error))
            }
        }

        @JvmStatic
        fun applyLayoutConstraints(target: View, resolver: ExpressionResolver, size: LayoutSize) {
            val widthExpression = size.columnSpan
            val layoutParams = target.layoutParams as? DivLayoutParams
            if (layoutParams != null) {
                // A missing span defaults to 1, and an evaluated value is clamped into Int range,
                // so 3000000000 becomes Int.MAX_VALUE.
                val width = if (widthExpression != null) toIntClamped(widthExpression.evaluate(resolver).toLong()) else 1
                // requestLayout runs only when the span actually changes, so rebinding unchanged
                // values triggers no layout pass.
                if (layoutParams.columnSpan != width) {
                    layoutParams.columnSpan = width
                    target.requestLayout()
                }
            }
            val heightExpression = size.rowSpan
            val layoutParams2 = target.layoutParams as? DivLayoutParams
            if (layoutParams2 != null) {
                val height = if (heightExpression != null) toIntClamped(heightExpression.evaluate(resolver).toLong()) else 1
                if (layoutParams2.rowSpan != height) {
                    layoutParams2.rowSpan = height
                    target.requestLayout()
                }
            }
        }

        @JvmStatic
        fun applyAlignment(view: DivLabelView, horizontal: HorizontalAlignment?, vertical: VerticalAlignment?) {
            view.setGravity(ViewUtils.gravityOf(horizontal, vertical))
            // LEFT and START both map to VIEW_START and RIGHT and END to VIEW_END, so in
            // right-to-left layouts LEFT and RIGHT follow the layout direction; null falls back to
            // VIEW_START.
            view.setTextAlignment(when (horizontal) {
                HorizontalAlignment.LEFT -> View.TEXT_ALIGNMENT_VIEW_START
                HorizontalAlignment.CENTER -> View.TEXT_ALIGNMENT_CENTER
                HorizontalAlignment.RIGHT -> View.TEXT_ALIGNMENT_VIEW_END
                HorizontalAlignment.START -> View.TEXT_ALIGNMENT_VIEW_START
                HorizontalAlignment.END -> View.TEXT_ALIGNMENT_VIEW_END
                else -> View.TEXT_ALIGNMENT_VIEW_START
            })
        }

        @JvmStatic
        fun wrapItems(items: List<DivItem>, resolver: ExpressionResolver): ArrayList<ItemWrapper> {
            // The list is presized to the input, and it gets one wrapper per item, in input order,
            // all sharing the same resolver.
            val arrayList = ArrayList<ItemWrapper>(items.size)
            for (item in items) {
                arrayList.add(ItemWrapper(item, resolver))
            }
            return arrayList
        }

        // Saturates values outside the Int range to Int.MIN_VALUE or Int.MAX_VALUE.
        private fun toIntClamped(value: Long): Int {
            // Shifting right by 31 leaves 0 or -1 exactly when the top 33 bits are equal, which is
            // when the value fits in an Int. Example: 2^31 shifts to 1 and saturates to
            // Int.MAX_VALUE, while -2^31 shifts to -1 and converts directly.
            val high = value shr 31
            return if (high != 0L && high != -1L) {
                if (value > 0L) Int.MAX_VALUE else Int.MIN_VALUE
            } else {
                value.toInt()
            }
        }
    }
}
