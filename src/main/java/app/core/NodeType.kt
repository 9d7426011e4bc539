package app.core

/** The type an entry of FeedbackRepositoryImpl.TypeNode holds. */
interface NodeType
