package unnamed;

/** Named by the imports of TopicDetailModuleActivity and UserMsgCommentFragment; their parsers are ResponseParsers'. */
public class ApiPaths {
}
