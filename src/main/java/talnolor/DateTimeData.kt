package talnolor

/** The date that a date picker shows and sets, kept where it outlives the picker's view. */
interface DateTimeData {
    var date: TalnolorDateTime?
}
