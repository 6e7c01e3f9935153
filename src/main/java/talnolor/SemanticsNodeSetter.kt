/*
 * A function object that passes the given setter and source's type to setWidgetType.
 */
package talnolor

class SemanticsNodeSetter(val source: WidgetType) : Function1<TypedSetter, kotlin.Unit> {
    public override fun invoke(setter: TypedSetter) {
        setWidgetType(setter, source.type)
    }
}
