package talnolor

class TrainListChangeHandler(val owner: TrainListController) :
    (List<Message<Train>>) -> Unit {
    override fun invoke(messages: List<Message<Train>>) {
        // Does nothing when the controller has no view.
        owner.view?.setTrains(messages)
        return Unit
    }
}
