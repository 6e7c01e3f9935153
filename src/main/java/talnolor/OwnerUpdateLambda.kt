package talnolor

class OwnerUpdateLambda(private val owner: Owner) : (TemplateRegistry) -> Unit {
    /**
     * The registry argument is ignored; every call just triggers owner.update().
     */
    override fun invoke(p1: TemplateRegistry) {
        owner.update()
    }
}
