/*
 * Pairs FAQ questions with answers by index, and lists of different lengths give an empty list
 * instead of partial pairs.
 */
package com.fentavel.givi.model

data class FaqItem(val question: String, val answer: String) {
    companion object {
        fun makeList(questions: List<String>, answers: List<String>): List<FaqItem> = when {
            (questions.size != answers.size) -> emptyList()
            else -> questions.mapIndexed { i, question -> FaqItem(question, answers[i]) }
        }
    }
}
